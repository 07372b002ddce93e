/*
 * Inflates and binds the intro button layout: a ConstraintLayout root with an image, a label and a
 * second text view for new items. The inflate overloads build the view detached, attach it only on
 * request, and delegate to bind. bind checks the three children in declaration order and throws,
 * naming the first one that is absent.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.application_core.R;

public final class IntroButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView introDrawable;

  @NonNull
  public final TextView introText;

  /**
   * A separate TextView from introText; both must exist for bind to succeed.
   */
  @NonNull
  public final TextView newItems;

  private IntroButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView introDrawable,
      @NonNull TextView introText, @NonNull TextView newItems) {
    this.rootView = rootView;
    this.introDrawable = introDrawable;
    this.introText = introText;
    this.newItems = newItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached and without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_button, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it names the child that failed;
    // for instance, a missing new_items is reported by name after the first two were found.
    missingId: {
      id = R.id.intro_drawable;
      ImageView introDrawable = ViewBindings.findChildViewById(rootView, id);
      if (introDrawable == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.new_items;
      TextView newItems = ViewBindings.findChildViewById(rootView, id);
      if (newItems == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws.
      return new IntroButtonBinding((ConstraintLayout) rootView, introDrawable, introText,
          newItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
