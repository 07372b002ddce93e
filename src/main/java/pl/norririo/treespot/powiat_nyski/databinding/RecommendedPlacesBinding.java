/*
 * Binds the recommended_places layout: a ConstraintLayout root holding a mini logo, a label, a
 * see-more text view, a PlaceList and an arrow image. Callers inflate or bind once and then reach
 * these views through public final fields. bind checks each required child in a fixed order and
 * throws a NullPointerException naming the first missing ID, so a binding object is never partly
 * filled.
 */
package pl.norririo.treespot.powiat_nyski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.powiat_nyski.R;

public final class RecommendedPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView miniLogo;

  @NonNull
  public final TextView recommendedListLabel;

  @NonNull
  public final ConstraintLayout recommendedListLayout;

  @NonNull
  public final TextView recommendedListSeeMoreButton;

  @NonNull
  public final PlaceList recommendedPlacesList;

  @NonNull
  public final ImageView smallArrowRight;

  private RecommendedPlacesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView miniLogo,
      @NonNull TextView recommendedListLabel, @NonNull ConstraintLayout recommendedListLayout,
      @NonNull TextView recommendedListSeeMoreButton, @NonNull PlaceList recommendedPlacesList,
      @NonNull ImageView smallArrowRight) {
    this.rootView = rootView;
    this.miniLogo = miniLogo;
    this.recommendedListLabel = recommendedListLabel;
    this.recommendedListLayout = recommendedListLayout;
    this.recommendedListSeeMoreButton = recommendedListSeeMoreButton;
    this.recommendedPlacesList = recommendedPlacesList;
    this.smallArrowRight = smallArrowRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching happens below, so attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.recommended_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedPlacesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run mini_logo, recommended_list_label, recommended_list_see_more_button,
    // recommended_places_list, small_arrow_right; id is updated before each, so a break reports
    // the first failure.
    missingId: {
      id = R.id.mini_logo;
      ImageView miniLogo = ViewBindings.findChildViewById(rootView, id);
      if (miniLogo == null) {
        break missingId;
      }

      id = R.id.recommended_list_label;
      TextView recommendedListLabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendedListLabel == null) {
        break missingId;
      }

      // recommendedListLayout is the root itself, not a child lookup, so it is the same object
      // getRoot() returns and its ID is never the one reported missing. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      id = R.id.recommended_list_see_more_button;
      TextView recommendedListSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendedListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recommended_places_list;
      // The generic lookup is cast to PlaceList at this assignment, so a view with this ID but
      // another class throws ClassCastException here instead of reaching the null check.
      PlaceList recommendedPlacesList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedPlacesList == null) {
        break missingId;
      }

      id = R.id.small_arrow_right;
      ImageView smallArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (smallArrowRight == null) {
        break missingId;
      }

      return new RecommendedPlacesBinding((ConstraintLayout) rootView, miniLogo,
          recommendedListLabel, recommendedListLayout, recommendedListSeeMoreButton,
          recommendedPlacesList, smallArrowRight);
    }
    // Example: if every view but small_arrow_right is present, id equals R.id.small_arrow_right
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
