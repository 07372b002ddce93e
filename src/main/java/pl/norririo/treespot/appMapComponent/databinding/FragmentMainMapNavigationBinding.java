/*
 * Binds the navigation layout, fragment_main_map_navigation, to typed fields. Either inflate
 * overload loads it and passes the root to bind, which looks up four required children in order
 * and wraps them with the root in an immutable holder. A missing child ends binding with a
 * NullPointerException naming that view's ID. The root must be a ConstraintLayout and appears both
 * through getRoot and as rootNavigationCoordinationLayout.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.appMapComponent.R;
import pl.norririo.treespot.application_core.navigation.IndicatorView;

public final class FragmentMainMapNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 commandsPager;

  @NonNull
  public final IndicatorView indicatorLayout;

  @NonNull
  public final CoordinatorLayout navigationLayout;

  @NonNull
  public final UserLocationButton navigationUserLocationButton;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout rootNavigationCoordinationLayout;

  private FragmentMainMapNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 commandsPager, @NonNull IndicatorView indicatorLayout,
      @NonNull CoordinatorLayout navigationLayout,
      @NonNull UserLocationButton navigationUserLocationButton,
      @NonNull ConstraintLayout rootNavigationCoordinationLayout) {
    this.rootView = rootView;
    this.commandsPager = commandsPager;
    this.indicatorLayout = indicatorLayout;
    this.navigationLayout = navigationLayout;
    this.navigationUserLocationButton = navigationUserLocationButton;
    this.rootNavigationCoordinationLayout = rootNavigationCoordinationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's root even when a
    // parent is given. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_main_map_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set, so the code after it reports
    // exactly that view.
    missingId: {
      id = R.id.commands_pager;
      ViewPager2 commandsPager = ViewBindings.findChildViewById(rootView, id);
      if (commandsPager == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      IndicatorView indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      CoordinatorLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.navigation_user_location_button;
      // The type comes from the assignment target. If the view with this ID is of another class,
      // the assignment fails with ClassCastException rather than yielding null.
      UserLocationButton navigationUserLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationUserLocationButton == null) {
        break missingId;
      }

      // There is no lookup for the root, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootNavigationCoordinationLayout = (ConstraintLayout) rootView;

      return new FragmentMainMapNavigationBinding((ConstraintLayout) rootView, commandsPager,
          indicatorLayout, navigationLayout, navigationUserLocationButton,
          rootNavigationCoordinationLayout);
    }
    // The message is built from the resource name; for example, a missing pager reports the name
    // behind R.id.commands_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
