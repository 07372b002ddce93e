package pl.norririo.treespot.appGuide.favourites

import android.content.Context
import androidx.annotation.StringRes
import pl.norririo.treespot.appGuide.R

/** The kinds of items the planner keeps, one tab each, in tab order. */
object FavouritesSettings {
    val types: List<FavouriteType> = FavouriteType.values().toList()

    enum class FavouriteType(@StringRes val titleRes: Int, @StringRes private val emptyRes: Int) {
        PLACE(R.string.places, R.string.favourites_empty_places),
        TRIP(R.string.drawer_trips, R.string.favourites_empty_trips);

        fun getEmptyMessage(context: Context): String = context.getString(emptyRes)
    }
}
