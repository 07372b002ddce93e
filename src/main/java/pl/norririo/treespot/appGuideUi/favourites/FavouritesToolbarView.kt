package pl.norririo.treespot.appGuideUi.favourites

import android.content.Context
import android.util.AttributeSet

/** The heart of a detail screen's toolbar, shown while the app bar is collapsed. */
class FavouritesToolbarView(context: Context, attrs: AttributeSet?) : FavouritesView(context, attrs)
