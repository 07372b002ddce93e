/*
 * Holds direct references to the logo1 layout's MotionLayout root, its logo image and its two
 * title text views. Both inflate overloads end in bind, which looks up every required child and
 * either returns a complete binding or throws, naming the first view that was absent.
 */
package pl.norririo.treespot.powiat_nyski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.powiat_nyski.R;

public final class Logo1Binding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appTitle1;

  @NonNull
  public final TextView appTitle2;

  private Logo1Binding(@NonNull MotionLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView appTitle1, @NonNull TextView appTitle2) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appTitle1 = appTitle1;
    this.appTitle2 = appTitle2;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Logo1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Logo1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater size the root from it without
    // adding it; a true flag with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.logo1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Logo1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id naming the first view not
    // found.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_title1;
      TextView appTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (appTitle1 == null) {
        break missingId;
      }

      id = R.id.app_title2;
      TextView appTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (appTitle2 == null) {
        break missingId;
      }

      return new Logo1Binding((MotionLayout) rootView, appLogo, appTitle1, appTitle2);
    }
    // Example: if app_logo is found but app_title1 is not, id still holds R.id.app_title1 and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
