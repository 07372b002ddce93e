// Stands in for the Kotlin Android Extensions synthetic views of layout row_category_checkable_parent.
package kotlinx.android.synthetic.main.row_category_checkable_parent.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.treespot.appCategories.R

val View.category_parent_icon: ImageView get() = findViewById(R.id.category_parent_icon)
val View.category_parent_name: TextView get() = findViewById(R.id.category_parent_name)
val View.category_parent_checkbox: CheckBox? get() = findViewById(R.id.category_parent_checkbox)
