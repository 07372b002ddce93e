/*
 * Binds the place filter layout, fragment_main_map_place_filter, to three typed children. inflate
 * loads it, and bind finds the category list, label and clear button by ID, throwing with the name
 * of the first one that is absent. The root must be a ConstraintLayout and is reachable only
 * through getRoot.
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

public final class FragmentMainMapPlaceFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  @NonNull
  public final TextView placeLabel;

  @NonNull
  public final MaterialButton placeModifiersClearButton;

  private FragmentMainMapPlaceFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout, @NonNull TextView placeLabel,
      @NonNull MaterialButton placeModifiersClearButton) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.placeLabel = placeLabel;
    this.placeModifiersClearButton = placeModifiersClearButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapPlaceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapPlaceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent without
    // attaching it. addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_map_place_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapPlaceFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categories_layout;
      // The search covers only this root's descendants, so categories_layout resolves within this
      // inflated tree even though the same ID appears in another layout.
      CategoryHierarchyList categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.place_label;
      TextView placeLabel = ViewBindings.findChildViewById(rootView, id);
      if (placeLabel == null) {
        break missingId;
      }

      // This is the last required lookup; only when all three succeed does control reach the
      // constructor below.
      id = R.id.place_modifiers_clear_button;
      MaterialButton placeModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersClearButton == null) {
        break missingId;
      }

      // The root is cast inline, so a root of another type throws ClassCastException instead of
      // the missing-view error.
      return new FragmentMainMapPlaceFilterBinding((ConstraintLayout) rootView, categoriesLayout,
          placeLabel, placeModifiersClearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
