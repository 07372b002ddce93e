/*
 * Shows the sign-in screen: it passes the typed login and password to SignInViewModel and redraws
 * the progress bar, error text and navigation from each SignInViewState the model emits. The view
 * model lives in the view-model store of the feature_sign_in navigation graph, so it outlives this
 * fragment's view. The observer added on each view restore therefore gets the model's current
 * state. Tapping create_account opens the sign-up graph with shared-element transitions for the
 * button and both input layouts.
 */
package pl.norririo.treespot.appQuest.signIn.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    // View model scoped to the sign-in navigation graph
    private val viewModel: SignInViewModel by createViewModelLazy(
        SignInViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_sign_in).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tied to viewLifecycleOwner, so each new view gets its own observer, which is removed
        // when that view is destroyed.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        requireView().findViewById<MaterialButton>(R.id.sign_in).onClick {
            // The fields are read when the button is tapped, and empty fields are passed on as
            // empty strings.
            viewModel.signIn(
                requireView().findViewById<TextInputEditText>(R.id.login).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            )
        }
        requireView().findViewById<TextView>(R.id.create_account).onClick {
            goToSignUp()
        }
    }

    private fun goToSignUp() {
        // Each view is paired with its own transitionName so the sign-up screen can animate its
        // matching views from these ones.
        val extras = FragmentNavigatorExtras(
            requireView().findViewById<MaterialButton>(R.id.sign_in) to
                    requireView().findViewById<MaterialButton>(R.id.sign_in).transitionName,
            requireView().findViewById<TextInputLayout>(R.id.login_layout) to
                    requireView().findViewById<TextInputLayout>(R.id.login_layout).transitionName,
            requireView().findViewById<TextInputLayout>(R.id.password_layout) to
                    requireView().findViewById<TextInputLayout>(R.id.password_layout).transitionName
        )
        // Passes no arguments and no NavOptions, only the shared-element extras.
        findNavController().navigate(
            R.id.action_signInFragment_to_feature_sign_up,
            null,
            null,
            extras
        )
    }

    private fun renderView(viewState: SignInViewState) {
        if (viewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }
        if (viewState.showError) {
            requireView().findViewById<TextView>(R.id.errors).showView()
            // Each error is followed by a newline, so ["Bad login", "Locked"] becomes "Bad
            // login\nLocked\n". An empty list falls back to the generic error_occurred text.
            val errors = if (viewState.errors.isNotEmpty()) {
                buildString {
                    for (error in viewState.errors) {
                        append("$error\n")
                    }
                }
            } else {
                getString(R.string.error_occurred)
            }
            requireView().findViewById<TextView>(R.id.errors).text = errors
        } else {
            requireView().findViewById<TextView>(R.id.errors).hideView()
        }
        if (viewState.isSignInSuccessful) {
            // Leaves sign-in by popping this screen off the back stack, which returns to the
            // destination that opened it.
            findNavController().popBackStack()
        }
    }
}
