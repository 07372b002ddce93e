/*
 * Gives typed access to the views of the dialog_action layout, a FrameLayout root holding the
 * action_container LinearLayout. Both inflate overloads end in bind, which looks the child up
 * under the root and either builds the binding or throws naming the missing id, so a binding never
 * holds a null view.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;

/** Written by hand like the generated ones: layout dialog_action. */
public final class DialogActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  private DialogActionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionContainer) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching there would return the parent
    // instead of the root; the view is added below, and attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout.
      return new DialogActionBinding((FrameLayout) rootView, actionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
