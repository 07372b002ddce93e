/*
 * Gives typed access to the view_cloud_single_trip layout, one trip row: a LinearLayout root with
 * a category image and duration, length and name texts. TripCloudView inflates it once per trip
 * into its row container without attaching and adds the root itself; bind resolves the four views
 * by id or throws naming the first absent one.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;

/** Written by hand like the generated ones: layout view_cloud_single_trip. */
public final class ViewCloudSingleTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView name;

  private ViewCloudSingleTripBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryImage, @NonNull TextView duration, @NonNull TextView length, @NonNull TextView name) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.duration = duration;
    this.length = length;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCloudSingleTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCloudSingleTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is always this row's root;
    // with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.view_cloud_single_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCloudSingleTripBinding bind(@NonNull View rootView) {
    // Labeled block: any failed lookup breaks out to the exception below, and a full match returns
    // from inside it.
    int id;
    missingId: {
      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // Filled with the trip distance by TripCloudView.
      id = R.id.length;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new ViewCloudSingleTripBinding((LinearLayout) rootView, categoryImage, duration, length, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
