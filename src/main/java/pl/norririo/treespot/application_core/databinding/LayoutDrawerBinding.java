/*
 * Inflates the navigation drawer layout, a FrameLayout root, and binds its nine DrawerButton
 * children. inflate parses the layout without attaching it, adds it to a parent only when asked,
 * and passes it to bind. bind searches below the root for every button in a fixed order and gives
 * up at the first missing one with a NullPointerException naming its ID. The buttons are exposed
 * as final public fields, so callers work on them directly.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.application_core.R;
import pl.norririo.treespot.application_core.drawer.DrawerButton;

public final class LayoutDrawerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each DrawerButton field is typed as the app's own class, so the view behind each ID must be
   * that class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DrawerButton drawerMap;

  @NonNull
  public final DrawerButton drawerPlaces;

  @NonNull
  public final DrawerButton drawerPlanner;

  @NonNull
  public final DrawerButton drawerPostcard;

  @NonNull
  public final DrawerButton drawerQuests;

  @NonNull
  public final DrawerButton drawerSettings;

  @NonNull
  public final DrawerButton drawerTouristBadges;

  @NonNull
  public final DrawerButton drawerTrips;

  @NonNull
  public final DrawerButton drawerWeather;

  /**
   * Arguments follow the field order; since all nine share one type, swapping two of them here
   * would still compile but would bind the wrong buttons to the fields.
   */
  private LayoutDrawerBinding(@NonNull FrameLayout rootView, @NonNull DrawerButton drawerMap,
      @NonNull DrawerButton drawerPlaces, @NonNull DrawerButton drawerPlanner,
      @NonNull DrawerButton drawerPostcard, @NonNull DrawerButton drawerQuests,
      @NonNull DrawerButton drawerSettings, @NonNull DrawerButton drawerTouristBadges,
      @NonNull DrawerButton drawerTrips, @NonNull DrawerButton drawerWeather) {
    this.rootView = rootView;
    this.drawerMap = drawerMap;
    this.drawerPlaces = drawerPlaces;
    this.drawerPlanner = drawerPlanner;
    this.drawerPostcard = drawerPostcard;
    this.drawerQuests = drawerQuests;
    this.drawerSettings = drawerSettings;
    this.drawerTouristBadges = drawerTouristBadges;
    this.drawerTrips = drawerTrips;
    this.drawerWeather = drawerWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached drawer with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it; attaching is done below, never
    // by the inflater.
    View root = inflater.inflate(R.layout.layout_drawer, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run map, places, planner, postcard, quests, settings, tourist badges,
    // trips, weather. If, say, drawer_quests is absent, the first four are found, id is left as
    // R.id.drawer_quests, and the remaining four are not searched.
    missingId: {
      id = R.id.drawer_map;
      DrawerButton drawerMap = ViewBindings.findChildViewById(rootView, id);
      if (drawerMap == null) {
        break missingId;
      }

      id = R.id.drawer_places;
      DrawerButton drawerPlaces = ViewBindings.findChildViewById(rootView, id);
      if (drawerPlaces == null) {
        break missingId;
      }

      id = R.id.drawer_planner;
      DrawerButton drawerPlanner = ViewBindings.findChildViewById(rootView, id);
      if (drawerPlanner == null) {
        break missingId;
      }

      id = R.id.drawer_postcard;
      DrawerButton drawerPostcard = ViewBindings.findChildViewById(rootView, id);
      if (drawerPostcard == null) {
        break missingId;
      }

      id = R.id.drawer_quests;
      DrawerButton drawerQuests = ViewBindings.findChildViewById(rootView, id);
      if (drawerQuests == null) {
        break missingId;
      }

      id = R.id.drawer_settings;
      DrawerButton drawerSettings = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettings == null) {
        break missingId;
      }

      id = R.id.drawer_tourist_badges;
      DrawerButton drawerTouristBadges = ViewBindings.findChildViewById(rootView, id);
      if (drawerTouristBadges == null) {
        break missingId;
      }

      id = R.id.drawer_trips;
      DrawerButton drawerTrips = ViewBindings.findChildViewById(rootView, id);
      if (drawerTrips == null) {
        break missingId;
      }

      id = R.id.drawer_weather;
      DrawerButton drawerWeather = ViewBindings.findChildViewById(rootView, id);
      if (drawerWeather == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only after every button has been found.
      return new LayoutDrawerBinding((FrameLayout) rootView, drawerMap, drawerPlaces, drawerPlanner,
          drawerPostcard, drawerQuests, drawerSettings, drawerTouristBadges, drawerTrips,
          drawerWeather);
    }
    // Converts the failing int ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
