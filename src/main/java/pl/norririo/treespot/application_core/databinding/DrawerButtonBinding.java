/*
 * Inflates the drawer button layout, whose root must be a ConstraintLayout, and binds its image
 * and text children. inflate builds the view detached, adds it to the parent only on request, and
 * hands it to bind. bind checks the two children in order and throws a NullPointerException naming
 * the first missing one.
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

public final class DrawerButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drawerDrawable;

  @NonNull
  public final TextView drawerText;

  private DrawerButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView drawerDrawable,
      @NonNull TextView drawerText) {
    this.rootView = rootView;
    this.drawerDrawable = drawerDrawable;
    this.drawerText = drawerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for its layout params; attachment is handled explicitly
    // below, so the layout root itself is what bind receives.
    View root = inflater.inflate(R.layout.drawer_button, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawer_drawable;
      ImageView drawerDrawable = ViewBindings.findChildViewById(rootView, id);
      if (drawerDrawable == null) {
        break missingId;
      }

      id = R.id.drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(rootView, id);
      if (drawerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout,
      // and it runs only after both children are found.
      return new DrawerButtonBinding((ConstraintLayout) rootView, drawerDrawable, drawerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
