/*
 * Binds the map filter fragment layout, whose ConstraintLayout root is exposed both by getRoot and
 * as mapRoot, alongside a required confirm button. inflate creates the layout, optionally adds it
 * to a parent, and hands the new root to bind. bind checks the button first and only then casts
 * the root.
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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.appMapComponent.R;

public final class FragmentMainMapFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  /**
   * The same object as rootView; it has no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout mapRoot;

  private FragmentMainMapFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull ConstraintLayout mapRoot) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.mapRoot = mapRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMapFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMapFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_map_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMapFilterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The button is checked before the root cast. A layout missing confirm_button therefore
      // reports that id even when its root is not a ConstraintLayout.
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      ConstraintLayout mapRoot = (ConstraintLayout) rootView;

      // Cast again for the private root field. Both casts act on the same view, so getRoot() ==
      // mapRoot.
      return new FragmentMainMapFilterBinding((ConstraintLayout) rootView, confirmButton, mapRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
