/*
 * Gives typed access to the view_cloud_guide_item layout: a LinearLayout root holding an image, a
 * name text and four image buttons for find route or add stop, Google Maps, more and navigate.
 * Both inflate overloads create the layout and finish in bind, which resolves the six views in
 * alphabetical field order and throws on the first one absent, naming it; a returned binding
 * therefore has every view.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;

/** Written by hand like the generated ones: layout view_cloud_guide_item. */
public final class ViewCloudGuideItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton findRouteAddStopButton;

  @NonNull
  public final ImageButton googleMapsButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton navigateButton;

  /**
   * Takes the views already found by bind; it does no lookups or checks of its own.
   */
  private ViewCloudGuideItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton findRouteAddStopButton, @NonNull ImageButton googleMapsButton, @NonNull ImageView image, @NonNull ImageButton moreButton, @NonNull TextView name, @NonNull ImageButton navigateButton) {
    this.rootView = rootView;
    this.findRouteAddStopButton = findRouteAddStopButton;
    this.googleMapsButton = googleMapsButton;
    this.image = image;
    this.moreButton = moreButton;
    this.name = name;
    this.navigateButton = navigateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the view to add to a container; the fields are its descendants.
    return rootView;
  }

  @NonNull
  public static ViewCloudGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCloudGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built without attaching so that inflate returns the layout's own root; attaching
    // is done by hand afterwards.
    View root = inflater.inflate(R.layout.view_cloud_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCloudGuideItemBinding bind(@NonNull View rootView) {
    // Every lookup writes its id here before searching, so the code after the block knows which id
    // failed.
    int id;
    missingId: {
      id = R.id.find_route_add_stop_button;
      ImageButton findRouteAddStopButton = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAddStopButton == null) {
        break missingId;
      }

      id = R.id.google_maps_button;
      ImageButton googleMapsButton = ViewBindings.findChildViewById(rootView, id);
      if (googleMapsButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigate_button;
      ImageButton navigateButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateButton == null) {
        break missingId;
      }

      return new ViewCloudGuideItemBinding((LinearLayout) rootView, findRouteAddStopButton, googleMapsButton, image, moreButton, name, navigateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
