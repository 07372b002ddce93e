/*
 * Defines the fixed set of actions offered on a route's detail screen, each a singleton that pairs
 * a string-resource label with a drawable icon. Because every action is an object,
 * MapRouteActionHandler can match an incoming Action against them by equality.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.detail

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.application_core.action.Action

sealed class MapRouteAction : Action {

    /**
     * Declared once here, so every action has a null description and none overrides it.
     */
    override val description: Text? = null

    object Edit : MapRouteAction() {
        override val name = Text.Resource(R.string.edit)
        override val photo = Photo.Resource(R.drawable.ic_edit)
    }

    object Save : MapRouteAction() {
        override val name = Text.Resource(R.string.save)
        override val photo = Photo.Resource(R.drawable.ic_save_route)
    }

    object Navigate : MapRouteAction() {
        override val name = Text.Resource(R.string.navigate)
        override val photo = Photo.Resource(R.drawable.ic_navigate)
    }

    object DownloadGpx : MapRouteAction() {
        override val name = Text.Resource(R.string.download)
        override val photo = Photo.Resource(R.drawable.ic_gpx)
    }

    object Share : MapRouteAction() {
        override val name = Text.Resource(R.string.share_www)
        override val photo = Photo.Resource(R.drawable.icon_share)
    }

    object AddToFavourite : MapRouteAction() {
        override val name = Text.Resource(R.string.favourite)
        override val photo = Photo.Resource(R.drawable.ic_heart_empty)
    }

    /**
     * Carries the filled heart and the "added to favorites" label, while AddToFavourite carries
     * the empty heart and the "favourite" label, so the two swap in for each other with the
     * route's favourite state.
     */
    object RemoveFromFavourite : MapRouteAction() {
        override val name = Text.Resource(R.string.added_to_favorites)
        override val photo = Photo.Resource(R.drawable.ic_heart)
    }
}
