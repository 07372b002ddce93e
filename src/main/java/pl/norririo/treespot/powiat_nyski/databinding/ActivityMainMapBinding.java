/*
 * View binding for the main map layout. bind looks up the required bottom sheet under the given
 * root, then keeps both the root and the sheet. getRoot returns the root typed as DrawerLayout.
 */
package pl.norririo.treespot.powiat_nyski.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.powiat_nyski.R;

/**
 * Binds activity_main_map: the DrawerLayout root and the route detail's bottom sheet.
 */
public final class ActivityMainMapBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  private ActivityMainMapBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout bottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMapBinding bind(@NonNull View rootView) {
    int id = R.id.bottom_sheet;
    FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
    // A missing sheet fails at once, with the resource name of the id in the message.
    if (bottomSheet == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a DrawerLayout fails this cast with a ClassCastException.
    return new ActivityMainMapBinding((DrawerLayout) rootView, bottomSheet);
  }
}
