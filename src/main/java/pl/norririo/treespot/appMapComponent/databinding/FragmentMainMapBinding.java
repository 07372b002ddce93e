/*
 * Binds the main map fragment layout, whose root is a FrameLayout holding a GoogleMapView. getRoot
 * and mapRoot return the same object. The map view is the only view looked up by id.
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

import pl.norririo.google_engine.GoogleMapView;
import pl.norririo.treespot.appMapComponent.R;

public final class FragmentMainMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapRoot;

  @NonNull
  public final GoogleMapView mapView;

  private FragmentMainMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mapRoot,
      @NonNull GoogleMapView mapView) {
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
  public static FragmentMainMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back rather than parent. When a parent is
    // given, it only supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_main_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when map_view exists. The root is cast rather than looked up
      // because the child search never returns the root itself.
      FrameLayout mapRoot = (FrameLayout) rootView;

      id = R.id.map_view;
      GoogleMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentMainMapBinding((FrameLayout) rootView, mapRoot, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
