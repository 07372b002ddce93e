/*
 * Shows the sign-in view model's state on the sign-up form and passes the entered login and
 * password to its signUp call. The view model lives in the store of the feature_sign_up navigation
 * graph, so it lasts as long as that graph stays on the back stack. Each state update shows or
 * hides the progress and error views. After a successful sign-in it pops back to the quest home.
 */
package pl.norririo.treespot.appQuest.signUp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.signIn.view.SignInViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

/** Creates an account and signs in with it, then returns to the quest home. */
class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    /**
     * Scoped to the navigation graph entry, not to this fragment. That graph must be on the back
     * stack when the property is first read.
     */
    private val viewModel: SignInViewModel by createViewModelLazy(
        SignInViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_sign_up).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.progress).apply { if (state.isLoading) showView() else hideView() }
            view.findViewById<TextView>(R.id.errors).apply {
                // Each error goes on its own line. With no errors, the generic error text is used.
                text = state.errors.joinToString("\n").ifEmpty { getString(R.string.error_occurred) }
                if (state.showError) showView() else hideView()
            }
            // Passing false keeps the quest home itself on the stack.
            if (state.isSignInSuccessful) findNavController().popBackStack(R.id.questHomeFragment, false)
        }
        view.findViewById<View>(R.id.sign_up).onClick {
            viewModel.signUp(
                view.findViewById<TextInputEditText>(R.id.login).text.toString(),
                view.findViewById<TextInputEditText>(R.id.password).text.toString()
            )
        }
    }
}
