/*
 * Inflates a one-chip layout directly into a required parent and binds that parent as the root,
 * exposing the Chip found beneath it; bind alone works on any view that already holds the chip.
 */
package pl.norririo.treespot.application_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import java.util.Objects;

import pl.norririo.treespot.application_core.R;

public final class ChipActionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip chip;

  private ChipActionViewBinding(@NonNull View rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the parent is both the inflation target and the view
    // that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.chip_action_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ChipActionViewBinding bind(@NonNull View rootView) {
    int id;
    // If no chip is found, id still holds R.id.chip, and the code below names it through its
    // resource name; the failure is thrown as a NullPointerException.
    missingId: {
      id = R.id.chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      return new ChipActionViewBinding(rootView, chip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
