/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the parent itself
 * becomes the binding's root and the four child views are looked up beneath it. inflate attaches
 * the layout's contents to the parent and then calls bind on that same parent. bind can also be
 * called directly on any view that already contains the four children.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import pl.norririo.treespot.application_core.R;

/**
 * Holds the result of one lookup; the fields are final, so a binding stays tied to the views that
 * were present when bind ran.
 */
public final class ActionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ActionViewBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull View divider, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a "parent" message before any inflation, because the parent is
    // both the inflation target and the view that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.action_view, parent);
    // Because the parent is bound, getRoot returns the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static ActionViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking it, and a failed check breaks out, so the
    // code below reports the first missing child in the order description, divider, image, title.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionViewBinding(rootView, description, divider, image, title);
    }
    // For example, with description present but divider absent, id is R.id.divider and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
