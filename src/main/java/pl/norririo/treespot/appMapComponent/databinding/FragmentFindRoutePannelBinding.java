/*
 * Gathers the views of the find route panel fragment layout into one immutable object: image
 * views, query label views from the panel UI library, a search view, a result container, and
 * constraint helpers such as guidelines, a barrier and a flow. Callers either inflate the layout
 * through one of the two inflate methods or bind an existing view tree. Both paths end in bind,
 * which looks up 26 views by id in a fixed order, takes the root itself by cast as a 27th field,
 * and throws on the first id that is absent. The root is exposed as a ConstraintLayout.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.library.findRoutePanelUiLibrary.queryLabel.FindRouteQueryLabelView;
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView.NavigationGlobalSearchView;
import pl.norririo.treespot.appMapComponent.R;

public final class FragmentFindRoutePannelBinding implements ViewBinding {
  /**
   * This is the same object as findRoutePannelRoot, since both come from casting the view handed
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView findRouteAddPoint;

  @NonNull
  public final ImageView findRouteAdditionalDelete1;

  @NonNull
  public final ImageView findRouteAdditionalDelete2;

  @NonNull
  public final ImageView findRouteAdditionalDelete3;

  @NonNull
  public final ImageView findRouteAdditionalDelete4;

  @NonNull
  public final ImageView findRouteAdditionalImage1;

  @NonNull
  public final ImageView findRouteAdditionalImage2;

  @NonNull
  public final ImageView findRouteAdditionalImage3;

  @NonNull
  public final ImageView findRouteAdditionalImage4;

  /**
   * The label fields are typed as FindRouteQueryLabelView, so the layout must declare that class
   * at these ids. A view of another type at the same id fails the assignment in bind with a
   * ClassCastException rather than yielding null.
   */
  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel1;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel2;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel3;

  @NonNull
  public final FindRouteQueryLabelView findRouteAdditionalLabel4;

  @NonNull
  public final ImageView findRouteEndImage;

  @NonNull
  public final FindRouteQueryLabelView findRouteEndLabel;

  /**
   * Holds the root view itself, not a child. The child lookup used in bind only searches below the
   * root and could never return it.
   */
  @NonNull
  public final ConstraintLayout findRoutePannelRoot;

  /**
   * Barrier, Guideline and Flow are ConstraintLayout helpers. They are still required views, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier findRouteStartBarrier;

  @NonNull
  public final ImageView findRouteStartImage;

  @NonNull
  public final FindRouteQueryLabelView findRouteStartLabel;

  /**
   * Declared as plain View, so any widget type at find_route_top_panel_background satisfies the
   * lookup; the same holds for resultDivider.
   */
  @NonNull
  public final View findRouteTopPanelBackground;

  @NonNull
  public final NavigationGlobalSearchView globalSearch;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final View resultDivider;

  @NonNull
  public final FrameLayout resultPanelContainer;

  @NonNull
  public final Flow searchFlow;

  @NonNull
  public final Guideline topGuideLine;

  /**
   * Private, so every instance comes out of bind with all lookups already checked non-null.
   */
  private FragmentFindRoutePannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView findRouteAddPoint, @NonNull ImageView findRouteAdditionalDelete1,
      @NonNull ImageView findRouteAdditionalDelete2,
      @NonNull ImageView findRouteAdditionalDelete3, @NonNull ImageView findRouteAdditionalDelete4,
      @NonNull ImageView findRouteAdditionalImage1, @NonNull ImageView findRouteAdditionalImage2,
      @NonNull ImageView findRouteAdditionalImage3, @NonNull ImageView findRouteAdditionalImage4,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel1,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel2,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel3,
      @NonNull FindRouteQueryLabelView findRouteAdditionalLabel4, @NonNull ImageView findRouteEndImage,
      @NonNull FindRouteQueryLabelView findRouteEndLabel,
      @NonNull ConstraintLayout findRoutePannelRoot, @NonNull Barrier findRouteStartBarrier,
      @NonNull ImageView findRouteStartImage, @NonNull FindRouteQueryLabelView findRouteStartLabel,
      @NonNull View findRouteTopPanelBackground, @NonNull NavigationGlobalSearchView globalSearch,
      @NonNull Guideline guideline, @NonNull ImageView menuButton, @NonNull View resultDivider,
      @NonNull FrameLayout resultPanelContainer, @NonNull Flow searchFlow,
      @NonNull Guideline topGuideLine) {
    this.rootView = rootView;
    this.findRouteAddPoint = findRouteAddPoint;
    this.findRouteAdditionalDelete1 = findRouteAdditionalDelete1;
    this.findRouteAdditionalDelete2 = findRouteAdditionalDelete2;
    this.findRouteAdditionalDelete3 = findRouteAdditionalDelete3;
    this.findRouteAdditionalDelete4 = findRouteAdditionalDelete4;
    this.findRouteAdditionalImage1 = findRouteAdditionalImage1;
    this.findRouteAdditionalImage2 = findRouteAdditionalImage2;
    this.findRouteAdditionalImage3 = findRouteAdditionalImage3;
    this.findRouteAdditionalImage4 = findRouteAdditionalImage4;
    this.findRouteAdditionalLabel1 = findRouteAdditionalLabel1;
    this.findRouteAdditionalLabel2 = findRouteAdditionalLabel2;
    this.findRouteAdditionalLabel3 = findRouteAdditionalLabel3;
    this.findRouteAdditionalLabel4 = findRouteAdditionalLabel4;
    this.findRouteEndImage = findRouteEndImage;
    this.findRouteEndLabel = findRouteEndLabel;
    this.findRoutePannelRoot = findRoutePannelRoot;
    this.findRouteStartBarrier = findRouteStartBarrier;
    this.findRouteStartImage = findRouteStartImage;
    this.findRouteStartLabel = findRouteStartLabel;
    this.findRouteTopPanelBackground = findRouteTopPanelBackground;
    this.globalSearch = globalSearch;
    this.guideline = guideline;
    this.menuButton = menuButton;
    this.resultDivider = resultDivider;
    this.resultPanelContainer = resultPanelContainer;
    this.searchFlow = searchFlow;
    this.topGuideLine = topGuideLine;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use
   * constraint-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. With a null parent, the root's
   * layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so parent only supplies layout params and the call
   * returns the layout's own root rather than parent. Attaching is then done by addView when
   * attachToParent is true. parent must be non-null in that case, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_route_pannel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, so getRoot on the result is that new
    // ConstraintLayout and not parent.
    return bind(root);
  }

  /**
   * Checks each required id in field order and stops at the first one missing, so later lookups
   * never run. The root must be a ConstraintLayout, or the cast partway through throws
   * ClassCastException. That cast only runs after the first fifteen lookups have passed, so a
   * missing id among them is reported first.
   */
  @NonNull
  public static FragmentFindRoutePannelBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Leaving this labelled block by break is the only way to reach the exception below. Finishing
    // every lookup returns from inside the block.
    missingId: {
      id = R.id.find_route_add_point;
      ImageView findRouteAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAddPoint == null) {
        break missingId;
      }

      // The four additional rows are looked up by kind: all delete icons first, then all images,
      // then all labels. A layout missing everything from row 3 therefore reports
      // find_route_additional_delete_3 first.
      id = R.id.find_route_additional_delete_1;
      ImageView findRouteAdditionalDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_2;
      ImageView findRouteAdditionalDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_3;
      ImageView findRouteAdditionalDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_4;
      ImageView findRouteAdditionalDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete4 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_1;
      ImageView findRouteAdditionalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_2;
      ImageView findRouteAdditionalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_3;
      ImageView findRouteAdditionalImage3 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_4;
      ImageView findRouteAdditionalImage4 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage4 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_1;
      FindRouteQueryLabelView findRouteAdditionalLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_2;
      FindRouteQueryLabelView findRouteAdditionalLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_3;
      FindRouteQueryLabelView findRouteAdditionalLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_4;
      FindRouteQueryLabelView findRouteAdditionalLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel4 == null) {
        break missingId;
      }

      id = R.id.find_route_end_image;
      ImageView findRouteEndImage = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndImage == null) {
        break missingId;
      }

      id = R.id.find_route_end_label;
      FindRouteQueryLabelView findRouteEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndLabel == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // the root's children and their descendants. This field needs no id check and cannot be
      // missing.
      ConstraintLayout findRoutePannelRoot = (ConstraintLayout) rootView;

      id = R.id.find_route_start_barrier;
      Barrier findRouteStartBarrier = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_start_image;
      ImageView findRouteStartImage = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartImage == null) {
        break missingId;
      }

      id = R.id.find_route_start_label;
      FindRouteQueryLabelView findRouteStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartLabel == null) {
        break missingId;
      }

      id = R.id.find_route_top_panel_background;
      View findRouteTopPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (findRouteTopPanelBackground == null) {
        break missingId;
      }

      id = R.id.global_search;
      NavigationGlobalSearchView globalSearch = ViewBindings.findChildViewById(rootView, id);
      if (globalSearch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.result_divider;
      View resultDivider = ViewBindings.findChildViewById(rootView, id);
      if (resultDivider == null) {
        break missingId;
      }

      id = R.id.result_panel_container;
      FrameLayout resultPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultPanelContainer == null) {
        break missingId;
      }

      id = R.id.search_flow;
      Flow searchFlow = ViewBindings.findChildViewById(rootView, id);
      if (searchFlow == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      // rootView is cast again instead of reusing findRoutePannelRoot, which gives the same object
      // for both the private root and the public field.
      return new FragmentFindRoutePannelBinding((ConstraintLayout) rootView, findRouteAddPoint,
          findRouteAdditionalDelete1, findRouteAdditionalDelete2, findRouteAdditionalDelete3,
          findRouteAdditionalDelete4, findRouteAdditionalImage1, findRouteAdditionalImage2,
          findRouteAdditionalImage3, findRouteAdditionalImage4, findRouteAdditionalLabel1,
          findRouteAdditionalLabel2, findRouteAdditionalLabel3, findRouteAdditionalLabel4,
          findRouteEndImage, findRouteEndLabel, findRoutePannelRoot, findRouteStartBarrier,
          findRouteStartImage, findRouteStartLabel, findRouteTopPanelBackground, globalSearch,
          guideline, menuButton, resultDivider, resultPanelContainer, searchFlow, topGuideLine);
    }
    // If only top_guide_line is absent, id still holds R.id.top_guide_line here. The message then
    // reads "Missing required view with ID:" followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
