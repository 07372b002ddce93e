/*
 * Binds the map layout, fragment_main_mapbox_map, whose FrameLayout root holds the map view.
 * inflate loads it, and bind wraps the root and the required map view in an immutable holder.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.mapbox_engine.MapboxView;
import pl.norririo.treespot.appMapComponent.R;

public final class FragmentMainMapboxMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the private root, because bind fills both from the root view.
   */
  @NonNull
  public final FrameLayout mapRoot;

  @NonNull
  public final MapboxView mapView;

  private FragmentMainMapboxMapBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mapRoot, @NonNull MapboxView mapView) {
    this.rootView = rootView;
    this.mapRoot = mapRoot;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapboxMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapboxMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, so bind always receives the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_main_mapbox_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapboxMapBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root of the wrong type fails with ClassCastException
    // even if the map view exists.
    FrameLayout mapRoot = (FrameLayout) rootView;

    int id = R.id.map_view;
    // Only descendants are searched. A null result means no view has this ID, and the code below
    // reports it by resource name.
    MapboxView mapView = ViewBindings.findChildViewById(rootView, id);
    if (mapView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentMainMapboxMapBinding((FrameLayout) rootView, mapRoot, mapView);
  }
}
