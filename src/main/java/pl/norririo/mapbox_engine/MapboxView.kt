package pl.norririo.mapbox_engine

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The Mapbox map's place in fragment_main_mapbox_map; only the Google engine draws maps in this app. */
class MapboxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
