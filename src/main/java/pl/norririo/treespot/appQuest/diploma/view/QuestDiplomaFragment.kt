/*
 * Shows a diploma for a finished quest, with its title, photo and the user's name, and lets the
 * user share it as an image. The view model is started with the quest id from the arguments, and
 * its view state is observed so each non-null state fills the views and the toolbar. If no user
 * name is stored, a dialog asks for one, and cancelling it closes the activity. Sharing draws the
 * diploma frame into a bitmap, saves it to the cache to get a URI, and sends that URI in a share
 * chooser.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.navGraphViewModel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.bitmap.saveToCache
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestDiplomaFragment : Fragment(R.layout.fragment_get_diploma) {

    /**
     * Scoped to the nav graph's back stack entry, so the same instance is shared by the
     * destinations inside that graph.
     */
    private val viewModel: QuestDiplomaViewModel by navGraphViewModel(R.id.feature_quest_diploma)

    /**
     * Passed to saveToCache when the shared image is written, so the returned URI is built with
     * this authority.
     */
    private val fileProviderAuthority = "pl.norririo.treespot.powiat_nyski"

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A missing quest id in the arguments falls back to QuestId(-1) before the view model is
        // started.
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.start(questId)
        requireView().findViewById<MaterialButton>(R.id.share).onClick {
            shareDiploma(fileProviderAuthority)
        }
        requireView().findViewById<MaterialButton>(R.id.close_button).onClick {
            // Closing ends the whole activity, not just this fragment.
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onViewStateRestored, so this menu is already inflated when
        // prepareToolbar looks up its drawer item.
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(R.menu.menu_basic)
    }

    private fun renderViewState(viewState: QuestDiplomaViewState) {
        // A state without quest data leaves every view unchanged.
        viewState.questData?.run {
            renderTitle(questTitle)
            renderPhoto(questPhoto)
            renderUserName(userName)
            prepareToolbar(questTitle)
        }
    }

    private fun prepareToolbar(title: String) {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setTitle(title)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setOnNavigationClick {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).menu.findItem(pl.norririo.treespot.appGuide.R.id.menu_drawer).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            // Returning true marks the click as handled; if the activity is not a DrawerMenuView,
            // nothing opens.
            true
        }
    }

    private fun renderPhoto(photo: Photo) {
        photo.load(requireContext()).loadInto(requireView().findViewById<ImageView>(R.id.imageView))
    }

    private fun renderUserName(userName: String) {
        // An empty name means none has been saved yet, so a dialog asks for one instead of filling
        // the diploma text.
        if (userName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.diploma_name).text = userName
        } else {
            // The false argument disallows empty input, and the entered text goes to the view
            // model. Cancelling finishes the activity, so the diploma is not shown without a name.
            MaterialDialog.Builder(requireContext())
                .input("", "", false) { _, input ->
                    viewModel.saveUserName(input.toString())
                }
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener { activity?.finish() }
                .build().show()
        }
    }

    private fun renderTitle(questName: String) {
        // The quest name is placed into a formatted string and shown as HTML.
        requireView().findViewById<TextView>(R.id.diploma_text).setHtml(getString(R.string.msg_quest_result, questName))
    }

    private fun shareDiploma(authority: String) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The frame is drawn into a bitmap as it currently looks, so the title, photo and name
            // should already be rendered.
            val bitmap = requireView().findViewById<ConstraintLayout>(R.id.diploma_frame).toBitmap()
            val uri = bitmap.saveToCache(requireContext(), authority)
            // The share sheet has to be opened on the main thread
            withContext(DispatcherProvider.main) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the receiving app read the cached image through the content URI without
                    // any permission of its own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(intent, null))
            }
        }
    }
}
