// Stands in for material-dialogs 0.9.6.0 (com.afollestad.material-dialogs:core), which is served but
// pre-AndroidX: it needs the support library at run time, whose resources clash with AndroidX's in aapt.
package com.afollestad.materialdialogs

import android.view.Gravity

enum class GravityEnum(val gravity: Int) { START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END) }
