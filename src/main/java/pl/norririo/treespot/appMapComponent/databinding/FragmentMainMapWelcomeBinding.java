/*
 * Binds the welcome layout, fragment_main_map_welcome, whose only required child is the global
 * search view. inflate loads the layout, and bind finds that child by ID and wraps it together
 * with the ConstraintLayout root.
 */
package pl.norririo.treespot.appMapComponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appMapComponent.R;
import pl.norririo.treespot.appMapComponent.features.welcome.globalSearch.WelcomeScreenGlobalSearch;

public final class FragmentMainMapWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WelcomeScreenGlobalSearch globalSearch;

  private FragmentMainMapWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WelcomeScreenGlobalSearch globalSearch) {
    this.rootView = rootView;
    this.globalSearch = globalSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; addView attaches it
    // afterwards if requested.
    View root = inflater.inflate(R.layout.fragment_main_map_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapWelcomeBinding bind(@NonNull View rootView) {
    // With a single lookup no labelled block is needed, so the ID is checked and reported
    // directly.
    int id = R.id.global_search;
    WelcomeScreenGlobalSearch globalSearch = ViewBindings.findChildViewById(rootView, id);
    if (globalSearch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a ConstraintLayout throws ClassCastException here, after the child has
    // been found.
    return new FragmentMainMapWelcomeBinding((ConstraintLayout) rootView, globalSearch);
  }
}
