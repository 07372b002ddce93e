/*
 * Inflates the list toolbar layout, whose root must be an appcompat Toolbar, and binds its title
 * and two image buttons. The collapsingToolbar field is the root itself rather than a child, so it
 * and getRoot return the same object. inflate creates the view detached, optionally adds it to the
 * parent, and calls bind. bind searches for the three children in order and throws, naming the
 * first missing one.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.application_core.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView; no child lookup backs it.
   */
  @NonNull
  public final Toolbar collapsingToolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView toolbarBackButton;

  @NonNull
  public final ImageView toolbarSlidingPanelButton;

  private ToolbarListBinding(@NonNull Toolbar rootView, @NonNull Toolbar collapsingToolbar,
      @NonNull TextView titleText, @NonNull ImageView toolbarBackButton,
      @NonNull ImageView toolbarSlidingPanelButton) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarSlidingPanelButton = toolbarSlidingPanelButton;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached toolbar without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast because findChildViewById looks only below rootView. This
      // cast runs before any lookup, so a root that is not a Toolbar throws ClassCastException
      // ahead of any missing-child error.
      Toolbar collapsingToolbar = (Toolbar) rootView;

      // title_text is the same ID that ToolbarBinding looks up; here it must sit under a Toolbar
      // root instead.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      ImageView toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_sliding_panel_button;
      ImageView toolbarSlidingPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSlidingPanelButton == null) {
        break missingId;
      }

      return new ToolbarListBinding((Toolbar) rootView, collapsingToolbar, titleText,
          toolbarBackButton, toolbarSlidingPanelButton);
    }
    // For example, with toolbar_back_button absent, id is R.id.toolbar_back_button here and the
    // sliding panel button is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
