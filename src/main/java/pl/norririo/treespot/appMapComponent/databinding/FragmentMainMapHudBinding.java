/*
 * Ties the map HUD layout to typed widget references. inflate loads fragment_main_map_hud and
 * hands its root to bind. bind resolves six required children by ID and returns an immutable
 * holder, or throws naming the first view it did not find. The root must be a ConstraintLayout and
 * is exposed both by getRoot and as mapHudRoot.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.appMapComponent.R;

public final class FragmentMainMapHudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton mainMapFilter;

  @NonNull
  public final ImageButton mainMapFindingRoute;

  @NonNull
  public final ImageButton mainMapLayers;

  @NonNull
  public final UserLocationButton mainMapLocation;

  @NonNull
  public final MaterialButton mainMapReturnToRouteButton;

  @NonNull
  public final ConstraintLayout mapHudButtons;

  /**
   * Filled from the root view itself rather than from a child lookup, so it is always the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mapHudRoot;

  private FragmentMainMapHudBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton mainMapFilter, @NonNull ImageButton mainMapFindingRoute,
      @NonNull ImageButton mainMapLayers, @NonNull UserLocationButton mainMapLocation,
      @NonNull MaterialButton mainMapReturnToRouteButton,
      @NonNull ConstraintLayout mapHudButtons, @NonNull ConstraintLayout mapHudRoot) {
    this.rootView = rootView;
    this.mainMapFilter = mainMapFilter;
    this.mainMapFindingRoute = mainMapFindingRoute;
    this.mainMapLayers = mainMapLayers;
    this.mainMapLocation = mainMapLocation;
    this.mainMapReturnToRouteButton = mainMapReturnToRouteButton;
    this.mapHudButtons = mapHudButtons;
    this.mapHudRoot = mapHudRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapHudBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView afterwards, so
    // bind gets the layout's own root rather than the parent that inflating with attach would
    // return.
    View root = inflater.inflate(R.layout.fragment_main_map_hud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapHudBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labelled block so that after any break it still holds the ID
    // whose lookup failed.
    missingId: {
      id = R.id.main_map_filter;
      // findChildViewById searches only the root's descendants and returns null when nothing
      // matches. Lookups run in field order, and the first null skips the rest.
      ImageButton mainMapFilter = ViewBindings.findChildViewById(rootView, id);
      if (mainMapFilter == null) {
        break missingId;
      }

      id = R.id.main_map_finding_route;
      ImageButton mainMapFindingRoute = ViewBindings.findChildViewById(rootView, id);
      if (mainMapFindingRoute == null) {
        break missingId;
      }

      id = R.id.main_map_layers;
      ImageButton mainMapLayers = ViewBindings.findChildViewById(rootView, id);
      if (mainMapLayers == null) {
        break missingId;
      }

      id = R.id.main_map_location;
      UserLocationButton mainMapLocation = ViewBindings.findChildViewById(rootView, id);
      if (mainMapLocation == null) {
        break missingId;
      }

      id = R.id.main_map_return_to_route_button;
      MaterialButton mainMapReturnToRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mainMapReturnToRouteButton == null) {
        break missingId;
      }

      id = R.id.map_hud_buttons;
      ConstraintLayout mapHudButtons = ViewBindings.findChildViewById(rootView, id);
      if (mapHudButtons == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
      ConstraintLayout mapHudRoot = (ConstraintLayout) rootView;

      return new FragmentMainMapHudBinding((ConstraintLayout) rootView, mainMapFilter,
          mainMapFindingRoute, mainMapLayers, mainMapLocation, mainMapReturnToRouteButton,
          mapHudButtons, mapHudRoot);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
