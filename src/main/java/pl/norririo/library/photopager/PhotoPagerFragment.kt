/*
 * Shows photos in a ViewPager2 whose adapter reads the fragment's photo list directly, so load
 * swaps the list and refreshes the pager if a view exists. A Runnable posted on the pager turns
 * the pages. onResume starts it when scrollTimeMs is above 0, each run posts it again, and onPause
 * removes it. onDestroyView clears the pager reference, so without a view the runnable and load do
 * nothing.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pl.norririo.library.photo_utils_library.Photo

/** Swipeable photos; turns to the next one every [scrollTimeMs] when that is above 0. */
class PhotoPagerFragment : Fragment() {

    internal var placeholder = 0
    internal var scrollTimeMs = 0
    private var photos: List<Photo> = emptyList()
    private var onItemClick: (() -> Unit)? = null
    private var pager: ViewPager2? = null

    private val turn = object : Runnable {
        override fun run() {
            val pager = pager ?: return
            val count = photos.size
            // Wraps from the last photo to the first, e.g. with 3 photos page 2 goes to 0. With
            // one photo or none the page stays, but the timer keeps posting.
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            pager.postDelayed(this, scrollTimeMs.toLong())
        }
    }

    fun load(photos: List<Photo>) {
        this.photos = photos
        pager?.adapter?.notifyDataSetChanged()
    }

    fun setOnItemClick(listener: () -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).apply {
            adapter = PhotoAdapter()
            pager = this
        }

    override fun onResume() {
        super.onResume()
        if (scrollTimeMs > 0) pager?.postDelayed(turn, scrollTimeMs.toLong())
    }

    override fun onPause() {
        pager?.removeCallbacks(turn)
        super.onPause()
    }

    override fun onDestroyView() {
        pager = null
        super.onDestroyView()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Every page reports a tap through the same listener, without its position.
                setOnClickListener { onItemClick?.invoke() }
            }
        ) {}

        /**
         * Each bind starts a new load. PhotoRequest sets the result only if this recycled
         * ImageView has not been given another photo meanwhile.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            photos[position].load(holder.itemView).addPlaceholder(placeholder).loadInto(holder.itemView as ImageView)
    }
}
