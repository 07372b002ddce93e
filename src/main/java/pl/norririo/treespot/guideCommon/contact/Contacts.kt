/*
 * Wraps an item's phone numbers, web address and e-mail. Each one starts the matching system
 * activity through an Intent: the dialer, a browser or a mail app.
 */
package pl.norririo.treespot.guideCommon.contact

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

class PhoneNumbers(val numbers: List<String>) {
    fun isEmpty() = numbers.isEmpty()

    /** Dials the only number, or lets the user pick one of several. */
    fun openDialer(context: Context, fragmentManager: FragmentManager) {
        fun dial(number: String) = context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        // With several numbers, the dialog lists them in order, and the tapped index picks the
        // number dialed.
        if (numbers.size == 1) dial(numbers[0])
        else AlertDialog.Builder(context).setItems(numbers.toTypedArray()) { _, which -> dial(numbers[which]) }.show()
    }
}

class Www(val url: String?) {
    /**
     * A null url is invalid without reaching the matcher; otherwise the whole string must match
     * the web URL pattern.
     */
    fun isValid() = url != null && Patterns.WEB_URL.matcher(url).matches()

    fun openInBrowser(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

class Email(val address: String?) {
    fun isValid() = address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches()

    fun writeTo(context: Context) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }
}
