/*
 * Holds direct references to the ten views of the find route status panel so callers can reach
 * them without repeated lookups. The layout's content is inflated straight into a parent supplied
 * by the caller, and that parent then serves as the binding's root. bind walks the root's children
 * for each required id in a fixed order and stops at the first one that is absent. The constructor
 * is private, so instances come only from inflate or bind, and every field is final, so a binding
 * keeps the same views for its whole life.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.norririo.treespot.appMapComponent.R;

public final class FindRoutePanelStatusViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was handed to bind. It is not the top
   * view of the inflated layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton bikeCity;

  @NonNull
  public final MaterialButton bikeRoad;

  @NonNull
  public final MaterialButton bikeTerrain;

  @NonNull
  public final MaterialButton bikeTest;

  @NonNull
  public final MaterialButton bikeTourist;

  @NonNull
  public final TextView stateButton;

  @NonNull
  public final ProgressBar stateProgress;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final LinearLayout typesLayout;

  @NonNull
  public final MaterialButton walkType;

  private FindRoutePanelStatusViewBinding(@NonNull View rootView, @NonNull MaterialButton bikeCity,
      @NonNull MaterialButton bikeRoad, @NonNull MaterialButton bikeTerrain,
      @NonNull MaterialButton bikeTest, @NonNull MaterialButton bikeTourist,
      @NonNull TextView stateButton, @NonNull ProgressBar stateProgress,
      @NonNull TextView stateText, @NonNull LinearLayout typesLayout,
      @NonNull MaterialButton walkType) {
    this.rootView = rootView;
    this.bikeCity = bikeCity;
    this.bikeRoad = bikeRoad;
    this.bikeTerrain = bikeTerrain;
    this.bikeTest = bikeTest;
    this.bikeTourist = bikeTourist;
    this.stateButton = stateButton;
    this.stateProgress = stateProgress;
    this.stateText = stateText;
    this.typesLayout = typesLayout;
    this.walkType = walkType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches whenever its root is non-null, so the
   * layout's content lands inside parent at once. The binding is then built over parent, so
   * getRoot returns parent itself. A null parent is rejected before any inflation, with a
   * NullPointerException whose message is parent.
   */
  @NonNull
  public static FindRoutePanelStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.find_route_panel_status_view, parent);
    return FindRoutePanelStatusViewBinding.bind(parent);
  }

  @NonNull
  public static FindRoutePanelStatusViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any break out of this labelled block skips the return below and lands on the error path,
    // with id still naming the view that was not found. For example, if bike_city and bike_road
    // are found but bike_terrain is not, the message names bike_terrain and no later lookup runs.
    missingId: {
      id = R.id.bike_city;
      MaterialButton bikeCity = ViewBindings.findChildViewById(rootView, id);
      if (bikeCity == null) {
        break missingId;
      }

      id = R.id.bike_road;
      MaterialButton bikeRoad = ViewBindings.findChildViewById(rootView, id);
      if (bikeRoad == null) {
        break missingId;
      }

      id = R.id.bike_terrain;
      MaterialButton bikeTerrain = ViewBindings.findChildViewById(rootView, id);
      if (bikeTerrain == null) {
        break missingId;
      }

      id = R.id.bike_test;
      MaterialButton bikeTest = ViewBindings.findChildViewById(rootView, id);
      if (bikeTest == null) {
        break missingId;
      }

      id = R.id.bike_tourist;
      MaterialButton bikeTourist = ViewBindings.findChildViewById(rootView, id);
      if (bikeTourist == null) {
        break missingId;
      }

      id = R.id.state_button;
      TextView stateButton = ViewBindings.findChildViewById(rootView, id);
      if (stateButton == null) {
        break missingId;
      }

      id = R.id.stateProgress;
      ProgressBar stateProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateProgress == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.types_layout;
      LinearLayout typesLayout = ViewBindings.findChildViewById(rootView, id);
      if (typesLayout == null) {
        break missingId;
      }

      id = R.id.walk_type;
      MaterialButton walkType = ViewBindings.findChildViewById(rootView, id);
      if (walkType == null) {
        break missingId;
      }

      return new FindRoutePanelStatusViewBinding(rootView, bikeCity, bikeRoad, bikeTerrain, bikeTest,
          bikeTourist, stateButton, stateProgress, stateText, typesLayout, walkType);
    }
    // Every break comes right after id is assigned, which is what lets id be read here.
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
