/*
 * Binds the filter fragment layout: a ConstraintLayout root holding a process button and two
 * linear menus. Either inflate overload creates the view without attaching it, adds it to the
 * parent only when asked, then calls bind. bind can also wrap a view that was inflated elsewhere.
 * Lookups run in the order filter_button, filter_menu, sorter_menu, and the first one that is
 * absent stops binding with a NullPointerException.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dd.processbutton.iml.ActionProcessButton;

import pl.norririo.treespot.application_core.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's ActionProcessButton, so the view with this ID must be that class or a
   * subclass; any other type fails with ClassCastException at the typed lookup in bind.
   */
  @NonNull
  public final ActionProcessButton filterButton;

  @NonNull
  public final LinearLayout filterMenu;

  @NonNull
  public final LinearLayout sorterMenu;

  private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionProcessButton filterButton, @NonNull LinearLayout filterMenu,
      @NonNull LinearLayout sorterMenu) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.filterMenu = filterMenu;
    this.sorterMenu = sorterMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    // For example, if filter_menu is absent, id holds R.id.filter_menu when the break happens, and
    // sorter_menu is never searched.
    missingId: {
      id = R.id.filter_button;
      ActionProcessButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filter_menu;
      LinearLayout filterMenu = ViewBindings.findChildViewById(rootView, id);
      if (filterMenu == null) {
        break missingId;
      }

      id = R.id.sorter_menu;
      LinearLayout sorterMenu = ViewBindings.findChildViewById(rootView, id);
      if (sorterMenu == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type.
      return new FragmentFilterBinding((ConstraintLayout) rootView, filterButton, filterMenu,
          sorterMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
