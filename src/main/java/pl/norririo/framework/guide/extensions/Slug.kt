package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val SLUG_KEY = "slug"

/** The slug of the page (an article) a screen opens, such as "app-info". */
fun Bundle.putSlug(slug: String): Bundle = apply { putString(SLUG_KEY, slug) }

fun Bundle.getSlug(): String? = getString(SLUG_KEY)
