/*
 * Shows the quest ranking in a list. Once the view exists it sets up the adapter. A coroutine
 * bound to the view's lifecycle then fetches the ranking and the signed-in login, both through
 * Koin. On success each entry becomes a UserRanking row, flagged when its login equals the user's.
 * Any other response shows the empty-list view instead.
 */
package pl.norririo.treespot.appQuest.ranking.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolderManager
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking

/** The full ranking, the user's own row marked; a message when it cannot be had. */
class RankingFragment : Fragment(R.layout.fragment_ranking), KoinComponent {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = DifferentialListAdapter(RankingViewHolderManager())
        view.findViewById<RecyclerView>(R.id.ranking_list).let { it.layoutManager = LinearLayoutManager(context); it.adapter = adapter }
        // The coroutine is cancelled with the fragment's view, so it does not outlive the views it
        // updates.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = get<UserAccountNetworking>().getQuestRanking()
            // This is null when signed out, so no row is marked then. Two rows with the same login
            // would both be marked.
            val login = (get<UserAccount<QuestUserData>>().userSession as? UserSession.OnSignedIn)?.userData?.login
            if (response is RankingResponse.Success) adapter.submitList(response.ranking.map { UserRanking(it.login, it.score, it.no, it.login == login) })
            else view.findViewById<View>(R.id.empty_list).showView()
        }
    }
}
