/*
 * Gives typed access to the recommended_quests layout: its ConstraintLayout root, a QuestList and
 * one plain View. bind finds the two children by ID, and the layout field simply reuses the root;
 * the first missing child aborts with a NullPointerException naming its ID.
 */
package pl.norririo.treespot.powiat_nyski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.appQuest.list.recyclerView.QuestList;
import pl.norririo.treespot.powiat_nyski.R;

public final class RecommendedQuestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout recommendedListLayout;

  @NonNull
  public final QuestList recommendedQuestList;

  @NonNull
  public final View view;

  private RecommendedQuestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recommendedListLayout, @NonNull QuestList recommendedQuestList,
      @NonNull View view) {
    this.rootView = rootView;
    this.recommendedListLayout = recommendedListLayout;
    this.recommendedQuestList = recommendedQuestList;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedQuestsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedQuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it afterwards when requested, which throws if parent
    // is null.
    View root = inflater.inflate(R.layout.recommended_quests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedQuestsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as recommendedListLayout, so no lookup can fail for it, and the cast
      // requires a ConstraintLayout root.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      id = R.id.recommended_quest_list;
      QuestList recommendedQuestList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedQuestList == null) {
        break missingId;
      }

      // This ID comes from the appMap module's R class, so the layout must give the view that
      // resource ID for the lookup to succeed.
      id = pl.norririo.treespot.appMap.R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new RecommendedQuestsBinding((ConstraintLayout) rootView, recommendedListLayout,
          recommendedQuestList, view);
    }
    // Example: if recommended_quest_list is found but the view lookup fails, the message names the
    // view ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
