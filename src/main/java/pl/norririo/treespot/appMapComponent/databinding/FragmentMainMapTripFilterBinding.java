/*
 * Binds the trip filter layout, fragment_main_map_trip_filter, to typed fields for a category
 * list, two range pickers with their labels, a title label and a clear button. inflate loads the
 * layout and delegates to bind, which resolves the seven children one after another. bind builds
 * the holder only once all of them are present; otherwise it throws with the first missing ID. The
 * root must be a ConstraintLayout and is exposed only through getRoot.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.appCategories.CategoryHierarchyList;
import pl.norririo.treespot.appMapComponent.R;
import pl.norririo.treespot.application_core.tripDistancePicker.ProgressRangePicker;

public final class FragmentMainMapTripFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  /**
   * Two ProgressRangePicker fields follow, each with a matching TextView label field, and bind
   * requires all four.
   */
  @NonNull
  public final ProgressRangePicker mapTripDurationPicker;

  @NonNull
  public final TextView mapTripDurationPickerLabel;

  @NonNull
  public final ProgressRangePicker mapTripRangePicker;

  @NonNull
  public final TextView mapTripRangePickerLabel;

  @NonNull
  public final TextView tripLabel;

  @NonNull
  public final MaterialButton tripModifiersClearButton;

  private FragmentMainMapTripFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout,
      @NonNull ProgressRangePicker mapTripDurationPicker,
      @NonNull TextView mapTripDurationPickerLabel,
      @NonNull ProgressRangePicker mapTripRangePicker, @NonNull TextView mapTripRangePickerLabel,
      @NonNull TextView tripLabel, @NonNull MaterialButton tripModifiersClearButton) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.mapTripDurationPicker = mapTripDurationPicker;
    this.mapTripDurationPickerLabel = mapTripDurationPickerLabel;
    this.mapTripRangePicker = mapTripRangePicker;
    this.mapTripRangePickerLabel = mapTripRangePickerLabel;
    this.tripLabel = tripLabel;
    this.tripModifiersClearButton = tripModifiersClearButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapTripFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapTripFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The parent, if given, only
    // shapes its layout params, and addView attaches it on request.
    View root = inflater.inflate(R.layout.fragment_main_map_trip_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapTripFilterBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the failed lookup, so the message below points to a single view even
    // when several are missing.
    missingId: {
      id = R.id.categories_layout;
      CategoryHierarchyList categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.map_trip_duration_picker;
      // Lookups run in field order, so with both pickers missing the duration picker is reported
      // because it is checked first.
      ProgressRangePicker mapTripDurationPicker = ViewBindings.findChildViewById(rootView, id);
      if (mapTripDurationPicker == null) {
        break missingId;
      }

      id = R.id.map_trip_duration_picker_label;
      TextView mapTripDurationPickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapTripDurationPickerLabel == null) {
        break missingId;
      }

      id = R.id.map_trip_range_picker;
      ProgressRangePicker mapTripRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (mapTripRangePicker == null) {
        break missingId;
      }

      id = R.id.map_trip_range_picker_label;
      TextView mapTripRangePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapTripRangePickerLabel == null) {
        break missingId;
      }

      id = R.id.trip_label;
      TextView tripLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripLabel == null) {
        break missingId;
      }

      // This is the last of seven checks; reaching the return means every required child was
      // found.
      id = R.id.trip_modifiers_clear_button;
      MaterialButton tripModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (tripModifiersClearButton == null) {
        break missingId;
      }

      // None of the lookups above check the root's type, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentMainMapTripFilterBinding((ConstraintLayout) rootView, categoriesLayout,
          mapTripDurationPicker, mapTripDurationPickerLabel, mapTripRangePicker,
          mapTripRangePickerLabel, tripLabel, tripModifiersClearButton);
    }
    // getResourceName turns the int ID into a readable resource name, and the error is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
