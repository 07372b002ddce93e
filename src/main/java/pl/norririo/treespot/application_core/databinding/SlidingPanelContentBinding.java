/*
 * Inflates the sliding panel content layout, a FrameLayout root, and binds the single FrameLayout
 * with the filter_fragment_container ID inside it. inflate builds the view without attaching it,
 * adds it to the parent on request, and calls bind. bind throws if that container is absent.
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

public final class SlidingPanelContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child FrameLayout found by its ID, distinct from the root.
   */
  @NonNull
  public final FrameLayout filterFragmentContainer;

  private SlidingPanelContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout filterFragmentContainer) {
    this.rootView = rootView;
    this.filterFragmentContainer = filterFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingPanelContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingPanelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sliding_panel_content, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingPanelContentBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a failure always reports R.id.filter_fragment_container.
    missingId: {
      id = R.id.filter_fragment_container;
      FrameLayout filterFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterFragmentContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new SlidingPanelContentBinding((FrameLayout) rootView, filterFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
