/*
 * Defines the fixed set of navigation choices for a map route: following the route itself, finding
 * a way to its start or its end, or handing off to Google Maps. Each choice is a singleton that
 * supplies the name, description and icon the Action interface exposes for display.
 */
package pl.norririo.treespot.appMapComponent.features.mapRoute.actions.navigation.action

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.appMapComponent.R
import pl.norririo.treespot.application_core.action.Action

internal sealed class MapRouteNavigationAction : Action {

    object OnRoute : MapRouteNavigationAction() {
        /**
         * name is a getter, so a new Text.Resource is created on every read, while description and
         * photo are created once per object.
         */
        override val name: Text
            get() = Text.Resource(R.string.along_the_trip)
        override val description: Text = Text.Resource(R.string.msg_navigate_on_selected_trip)
        override val photo: Photo = Photo.Resource(R.drawable.ic_navigate)
    }

    object ToStart : MapRouteNavigationAction() {
        override val name: Text
            get() = Text.Resource(R.string.to_the_beginning)
        override val description: Text = Text.Resource(R.string.msg_find_route_to_the_beginning)
        override val photo: Photo = Photo.Resource(R.drawable.flag_start)
    }

    object ToEnd : MapRouteNavigationAction() {
        override val name: Text
            get() = Text.Resource(R.string.to_the_end)
        override val description: Text = Text.Resource(R.string.msg_find_route_to_the_end)
        override val photo: Photo = Photo.Resource(R.drawable.flag_end)
    }

    object ByGoogleMaps : MapRouteNavigationAction() {
        /**
         * This name is a literal string rather than a string resource, so it stays the same in
         * every language.
         */
        override val name: Text
            get() = Text.String("Google Maps")
        override val description: Text = Text.Resource(R.string.msg_use_google_maps_to_find_route)
        override val photo: Photo = Photo.Resource(R.drawable.ic_directions)
    }
}
