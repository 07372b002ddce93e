/*
 * Binds the two image views and the text view of a query label layout to final fields of one
 * object. inflate places the layout's content directly into the given parent and then binds that
 * parent. bind checks the three ids in order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import pl.norririo.treespot.appMapComponent.R;

public final class FindRouteQueryLabelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView labelDragView;

  @NonNull
  public final ImageView labelPhotoView;

  @NonNull
  public final TextView labelTextView;

  private FindRouteQueryLabelViewBinding(@NonNull View rootView, @NonNull ImageView labelDragView,
      @NonNull ImageView labelPhotoView, @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.labelDragView = labelDragView;
    this.labelPhotoView = labelPhotoView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * getRoot of the result returns parent, not a view created by this call. The two-argument
   * inflate attaches the content to parent, and parent is what gets bound.
   */
  @NonNull
  public static FindRouteQueryLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.find_route_query_label_view, parent);
    return FindRouteQueryLabelViewBinding.bind(parent);
  }

  @NonNull
  public static FindRouteQueryLabelViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.label_drag_view;
      ImageView labelDragView = ViewBindings.findChildViewById(rootView, id);
      if (labelDragView == null) {
        break missingId;
      }

      id = R.id.label_photo_view;
      ImageView labelPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (labelPhotoView == null) {
        break missingId;
      }

      // Reached only if both images were found. The text view is the last required view, so
      // passing this check is what allows the binding to be built.
      id = R.id.label_text_view;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      return new FindRouteQueryLabelViewBinding(rootView, labelDragView, labelPhotoView,
          labelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
