/*
 * Binds the fragment_map_route layout to typed view references. The inflate methods turn the
 * layout resource into a view tree and pass its root to bind. bind looks up each required child by
 * id and hands every result to the private constructor. bind can also be called on its own for a
 * tree that was inflated elsewhere. Lookup stops at the first absent child and throws a
 * NullPointerException naming that resource, so no instance ever exists with a null view.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;

import pl.norririo.treespot.appCommonMap.graph.ElevationChartView;
import pl.norririo.treespot.appMapComponent.R;
import pl.norririo.treespot.appMapComponent.features.mapRoute.poiList.MapRoutePoiList;

/**
 * Holds one inflated fragment_map_route tree. Because the constructor is private, instances come
 * only from bind, and the final fields never change after construction.
 */
public final class FragmentMapRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup actionContainer;

  @NonNull
  public final HorizontalScrollView actionContainerScroll;

  @NonNull
  public final ImageView ascent;

  @NonNull
  public final TextView ascentValue;

  @NonNull
  public final LinearLayout attributesLayout;

  @NonNull
  public final MaterialButton chartButton;

  @NonNull
  public final FrameLayout dataContainer;

  @NonNull
  public final MaterialButtonToggleGroup dataContainerPicker;

  @NonNull
  public final ImageView descent;

  @NonNull
  public final TextView descentValue;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final View drag;

  @NonNull
  public final ImageView duration;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final ElevationChartView elevationChartView;

  @NonNull
  public final ImageView lengthImage;

  @NonNull
  public final TextView lengthValue;

  @NonNull
  public final FrameLayout photo;

  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final MaterialButton poiButton;

  /**
   * The view found under R.id.poi_list must be a MapRoutePoiList. The generic result of
   * findChildViewById is cast on assignment in bind, and that cast throws ClassCastException for
   * any other class.
   */
  @NonNull
  public final MapRoutePoiList poiList;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final View topBg;

  /**
   * Only stores views that bind has already checked and does no checking of its own. Many
   * parameters share the type TextView or ImageView, so swapping two of them would still compile;
   * the order here must match the call at the end of bind.
   */
  private FragmentMapRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup actionContainer, @NonNull HorizontalScrollView actionContainerScroll,
      @NonNull ImageView ascent, @NonNull TextView ascentValue,
      @NonNull LinearLayout attributesLayout, @NonNull MaterialButton chartButton,
      @NonNull FrameLayout dataContainer,
      @NonNull MaterialButtonToggleGroup dataContainerPicker, @NonNull ImageView descent,
      @NonNull TextView descentValue, @NonNull ConstraintLayout detailLayout, @NonNull View drag,
      @NonNull ImageView duration, @NonNull TextView durationValue,
      @NonNull ElevationChartView elevationChartView, @NonNull ImageView lengthImage,
      @NonNull TextView lengthValue, @NonNull FrameLayout photo,
      @NonNull FrameLayout photoContainer, @NonNull MaterialButton poiButton,
      @NonNull MapRoutePoiList poiList, @NonNull TextView routeDescription,
      @NonNull TextView routeName, @NonNull NestedScrollView scrollLayout, @NonNull View topBg) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionContainerScroll = actionContainerScroll;
    this.ascent = ascent;
    this.ascentValue = ascentValue;
    this.attributesLayout = attributesLayout;
    this.chartButton = chartButton;
    this.dataContainer = dataContainer;
    this.dataContainerPicker = dataContainerPicker;
    this.descent = descent;
    this.descentValue = descentValue;
    this.detailLayout = detailLayout;
    this.drag = drag;
    this.duration = duration;
    this.durationValue = durationValue;
    this.elevationChartView = elevationChartView;
    this.lengthImage = lengthImage;
    this.lengthValue = lengthValue;
    this.photo = photo;
    this.photoContainer = photoContainer;
    this.poiButton = poiButton;
    this.poiList = poiList;
    this.routeDescription = routeDescription;
    this.routeName = routeName;
    this.scrollLayout = scrollLayout;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root typed as ConstraintLayout rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while passing false keeps
    // attaching out of the inflater's hands. The optional addView below does the attaching, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_map_route, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the root is added as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapRouteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A labelled block whose only normal exit is the return at its end. Every break jumps to the
    // lines after the block, where id still holds the value set just before the failed lookup.
    missingId: {
      // Each step assigns id before its lookup. Checks run in this order, so when several views
      // are absent only the first one in this sequence is reported.
      id = R.id.action_container;
      ChipGroup actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.action_container_scroll;
      HorizontalScrollView actionContainerScroll = ViewBindings.findChildViewById(rootView, id);
      if (actionContainerScroll == null) {
        break missingId;
      }

      id = R.id.ascent;
      ImageView ascent = ViewBindings.findChildViewById(rootView, id);
      if (ascent == null) {
        break missingId;
      }

      id = R.id.ascent_value;
      TextView ascentValue = ViewBindings.findChildViewById(rootView, id);
      if (ascentValue == null) {
        break missingId;
      }

      id = R.id.attributes_layout;
      LinearLayout attributesLayout = ViewBindings.findChildViewById(rootView, id);
      if (attributesLayout == null) {
        break missingId;
      }

      id = R.id.chart_button;
      MaterialButton chartButton = ViewBindings.findChildViewById(rootView, id);
      if (chartButton == null) {
        break missingId;
      }

      id = R.id.data_container;
      FrameLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.data_container_picker;
      MaterialButtonToggleGroup dataContainerPicker = ViewBindings.findChildViewById(rootView, id);
      if (dataContainerPicker == null) {
        break missingId;
      }

      id = R.id.descent;
      ImageView descent = ViewBindings.findChildViewById(rootView, id);
      if (descent == null) {
        break missingId;
      }

      id = R.id.descent_value;
      TextView descentValue = ViewBindings.findChildViewById(rootView, id);
      if (descentValue == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.drag;
      View drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.duration;
      ImageView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.elevation_chart_view;
      ElevationChartView elevationChartView = ViewBindings.findChildViewById(rootView, id);
      if (elevationChartView == null) {
        break missingId;
      }

      id = R.id.length_image;
      ImageView lengthImage = ViewBindings.findChildViewById(rootView, id);
      if (lengthImage == null) {
        break missingId;
      }

      id = R.id.length_value;
      TextView lengthValue = ViewBindings.findChildViewById(rootView, id);
      if (lengthValue == null) {
        break missingId;
      }

      id = R.id.photo;
      FrameLayout photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_container;
      FrameLayout photoContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.poi_button;
      MaterialButton poiButton = ViewBindings.findChildViewById(rootView, id);
      if (poiButton == null) {
        break missingId;
      }

      id = R.id.poi_list;
      MapRoutePoiList poiList = ViewBindings.findChildViewById(rootView, id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.route_description;
      TextView routeDescription = ViewBindings.findChildViewById(rootView, id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // Reached only when all 25 lookups have returned non-null views. The root is cast here, at
      // the very end.
      return new FragmentMapRouteBinding((ConstraintLayout) rootView, actionContainer,
          actionContainerScroll, ascent, ascentValue, attributesLayout, chartButton, dataContainer,
          dataContainerPicker, descent, descentValue, detailLayout, drag, duration, durationValue,
          elevationChartView, lengthImage, lengthValue, photo, photoContainer, poiButton, poiList,
          routeDescription, routeName, scrollLayout, topBg);
    }
    // Converts the integer id into its resource name, of the form package:id/entry. For example,
    // if ascent is missing, the break leaves id at R.id.ascent, and the message ends in id/ascent.
    String missingId = rootView.getResources().getResourceName(id);
    // Carries the readable resource name rather than the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
