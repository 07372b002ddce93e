/*
 * Inflates the map tile dialog layout, whose root must be a ConstraintLayout, and binds its close
 * button, error header and radio group. Both inflate overloads parse the layout with attachment
 * off, optionally add the result to the parent, and pass it to bind. bind looks up the children
 * and throws if one is missing. tileDialogRoot is the same object as the root.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.application_core.R;

public final class DialogMapTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView errorHeader;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot, not to a child.
   */
  @NonNull
  public final ConstraintLayout tileDialogRoot;

  @NonNull
  public final RadioGroup tileRadioGroup;

  private DialogMapTileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView errorHeader, @NonNull ConstraintLayout tileDialogRoot,
      @NonNull RadioGroup tileRadioGroup) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorHeader = errorHeader;
    this.tileDialogRoot = tileDialogRoot;
    this.tileRadioGroup = tileRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params,
    // while the view is added only below, and only if asked.
    View root = inflater.inflate(R.layout.dialog_map_tile, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapTileBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves the failed ID for the error message.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.error_header;
      TextView errorHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only below
      // rootView; a root of any other type throws ClassCastException.
      ConstraintLayout tileDialogRoot = (ConstraintLayout) rootView;

      id = R.id.tile_radio_group;
      RadioGroup tileRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (tileRadioGroup == null) {
        break missingId;
      }

      return new DialogMapTileBinding((ConstraintLayout) rootView, closeButton, errorHeader,
          tileDialogRoot, tileRadioGroup);
    }
    // getResourceName turns the int ID into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
