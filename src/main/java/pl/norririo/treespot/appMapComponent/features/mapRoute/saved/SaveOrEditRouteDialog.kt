/*
 * Shows a dialog prefilled with a route's name and description, and on save hands a copy of that
 * route to the listener. The copy gets a newly generated saved id, a fixed set of actions and
 * whatever text is in the two fields, then the dialog dismisses itself. The layout resource is
 * passed in, with the default save-route layout used when none is given.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.saved

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import pl.norririo.library.kotlinUtils.id.id
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.appMapComponent.databinding.DialogSaveRouteBinding
import pl.norririo.treespot.appMapComponent.features.mapRoute.MapRoute
import pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail.MapRouteAction
import kotlin.random.Random

internal class SaveOrEditRouteDialog(
    private val layoutRes: Int = R.layout.dialog_save_route,
) {

    fun show(context: Context, mapRoute: MapRoute, listener: (MapRoute) -> Unit) {
        Dialog(context).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            setContentView(layoutRes)
            // Binding looks up the root view, so it has to come after setContentView, and any
            // custom layoutRes must contain a view with the save_route_dialog_root id.
            val binding = DialogSaveRouteBinding.bind(this.findViewById<ViewGroup>(R.id.save_route_dialog_root))
            show()
            mapRoute.id
            binding.routeName.setText(mapRoute.name)
            binding.routeDescription.setText(mapRoute.description)
            binding.saveButton.onClick {
                // The validation result does not block saving
                validateName(binding.routeName)
                // A fresh random Saved id is made on every save, so editing an existing route
                // produces a route whose id differs from the one passed in.
                val newRoute = createNewRoute(mapRoute, MapRoute.Id.Saved(id(Random)), binding)
                listener.invoke(newRoute)
                dismiss()
            }
        }
    }

    private fun createNewRoute(
        mapRoute: MapRoute,
        id: MapRoute.Id,
        binding: DialogSaveRouteBinding
    ): MapRoute {
        // This fixed list replaces whatever actions the incoming route had.
        val actions = listOf(
            MapRouteAction.Navigate,
            MapRouteAction.DownloadGpx,
            MapRouteAction.Edit
        )
        // All other fields are kept from mapRoute, and the name and description may come back
        // empty if the fields were cleared.
        return mapRoute.copy(
            id = id,
            name = binding.routeName.text.toString(),
            actions = actions,
            description = binding.routeDescription.text.toString()
        )
    }

    /**
     * True only when the name has some non-whitespace text, so "  " gives false.
     */
    private fun validateName(routeName: TextInputEditText) = routeName.text.isNullOrBlank().not()
}
