/*
 * Gives typed access to the dialog_error layout: a FrameLayout root with a close image, a button,
 * a header text, an icon and a message text. inflate creates the layout under an optional parent
 * and hands the root to bind; bind looks the five views up by id and throws naming the first one
 * it cannot find, so every field of a binding is set.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;

/** Written by hand like the generated ones: layout dialog_error. */
public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button dialogButton;

  @NonNull
  public final TextView errorHeader;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  /**
   * Private, so bind is the only way in and its lookups run before any binding exists.
   */
  private DialogErrorBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton, @NonNull Button dialogButton, @NonNull TextView errorHeader, @NonNull ImageView errorIcon, @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogButton = dialogButton;
    this.errorHeader = errorHeader;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the caller adds the root itself
    // through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_button;
      Button dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.error_header;
      TextView errorHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorHeader == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose top view is of another type fails here
      // with ClassCastException.
      return new DialogErrorBinding((FrameLayout) rootView, closeButton, dialogButton, errorHeader, errorIcon, errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
