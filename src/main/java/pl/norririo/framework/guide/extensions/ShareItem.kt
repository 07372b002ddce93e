package pl.norririo.framework.guide.extensions

import android.content.Context
import android.content.Intent
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/** Offers the item's web address to the apps that can send text. */
fun Context.shareItem(itemId: Int) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "${TreespotApplication.baseUrl.trimEnd('/')}/item/$itemId")
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
