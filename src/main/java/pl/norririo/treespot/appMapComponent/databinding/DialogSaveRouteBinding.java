/*
 * Gives typed access to the dialog_save_route layout, a LinearLayout root with name and
 * description text inputs and a save button. bind looks the views up in the order description,
 * name, save button, and the first one missing stops the lookup with an exception naming it; the
 * inflate overloads only create the layout and pass its root to bind.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;

/** Written by hand like the generated ones: layout dialog_save_route. */
public final class DialogSaveRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText routeDescription;

  @NonNull
  public final TextInputEditText routeName;

  @NonNull
  public final MaterialButton saveButton;

  private DialogSaveRouteBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText routeDescription, @NonNull TextInputEditText routeName, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.routeDescription = routeDescription;
    this.routeName = routeName;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false even when attaching, since true would make it return
    // the parent; the root is added below instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root only, so a view with this id outside the dialog
      // is never picked up.
      id = R.id.route_description;
      TextInputEditText routeDescription = ViewBindings.findChildViewById(rootView, id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextInputEditText routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The LinearLayout cast matches the root type the binding exposes through getRoot.
      return new DialogSaveRouteBinding((LinearLayout) rootView, routeDescription, routeName, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
