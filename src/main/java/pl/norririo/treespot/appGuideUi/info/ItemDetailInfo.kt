/*
 * Builds the tappable info rows of an event's detail screen as InfoItems. getDetailedItems gives
 * the date range and any phone, web or email rows. getPlacementableItems gives the map row and,
 * when the user's location is known, a navigation row showing the straight-line distance. Tapping
 * a row calls the matching callback that the screen has assigned.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import android.location.Location
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.contact.Email
import pl.norririo.treespot.guideCommon.contact.PhoneNumbers
import pl.norririo.treespot.guideCommon.contact.Www
import pl.norririo.treespot.guideCommon.event.EventDetail

/** The info lines of a detail screen, each calling back the screen when tapped. */
class ItemDetailInfo(private val context: Context) {
    /**
     * Each callback stays null until the screen sets it. Tapping a row whose callback is null does
     * nothing.
     */
    var onEmailInfoClick: ((Email) -> Unit)? = null
    var onMapInfoClick: (() -> Unit)? = null
    var onNavigateInfoClick: ((LatLngAlt, LatLngAlt) -> Unit)? = null
    var onPhoneInfoClick: ((PhoneNumbers) -> Unit)? = null
    var onWwwInfoClick: ((Www) -> Unit)? = null

    /** When the event runs, then its contacts that can be used. */
    fun getDetailedItems(detail: EventDetail): List<InfoItem> = listOfNotNull(
        InfoItem(Photo.Resource(R.drawable.guide_info), formatDateRange(detail.event.startDate, detail.event.endDate)),
        detail.numbers.takeUnless { it.isEmpty() }?.let {
            // The numbers are joined with ", ", so two numbers appear as "111, 222". The tap
            // passes the whole PhoneNumbers object, not the single number shown.
            InfoItem(Photo.Resource(R.drawable.guide_info), it.numbers.joinToString()) { onPhoneInfoClick?.invoke(it) }
        },
        detail.www.takeIf { it.isValid() }?.let {
            InfoItem(Photo.Resource(R.drawable.guide_info), it.url!!) { onWwwInfoClick?.invoke(it) }
        },
        detail.email.takeIf { it.isValid() }?.let {
            InfoItem(Photo.Resource(R.drawable.guide_info), it.address!!) { onEmailInfoClick?.invoke(it) }
        },
    )

    /** For an event with a position: the map, and the way there from location when it is known. */
    fun getPlacementableItems(detail: EventDetail, location: Location?): List<InfoItem> {
        // An event without a position gets no map or navigation rows at all.
        if (!detail.hasPosition) return emptyList()
        val target = detail.event.position
        val user = location.toLatLngAlt()
        // listOfNotNull drops the navigation row when user is null. The map row is then the only
        // one.
        return listOfNotNull(
            InfoItem(Photo.Resource(R.drawable.guide_info), context.getString(R.string.info_show_on_map)) { onMapInfoClick?.invoke() },
            user?.let {
                // Location.distanceBetween writes the distance in metres into results[0]. Only the
                // distance is read, so one slot is enough.
                val results = FloatArray(1)
                Location.distanceBetween(it.latitude, it.longitude, target.latitude, target.longitude, results)
                InfoItem(
                    Photo.Resource(R.drawable.guide_info),
                    context.getString(R.string.info_navigate, results[0].toDouble().meters.toStringKmMetres())
                ) { onNavigateInfoClick?.invoke(it, target) }
            },
        )
    }
}

/** "20.06.2026, 18:00 – 22:00" within one day, else "15.08.2026, 10:00 – 16.08.2026, 18:00". */
internal fun formatDateRange(start: Date, end: Date): String {
    // Locale.ROOT keeps the digits and patterns the same on every device. The time zone is still
    // the device default.
    val day = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
    val time = SimpleDateFormat("HH:mm", Locale.ROOT)
    val from = "${day.format(start)}, ${time.format(start)}"
    // Whether both ends fall on the same day is decided by comparing their formatted day strings.
    // An event running from 23:00 to 00:30 the next day therefore prints the end's date as well.
    return if (day.format(start) == day.format(end)) "$from – ${time.format(end)}"
    else "$from – ${day.format(end)}, ${time.format(end)}"
}
