// Stands in for the Kotlin Android Extensions synthetic views of layout row_category_checkable_child.
package kotlinx.android.synthetic.main.row_category_checkable_child.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.treespot.appCategories.R

val View.category_child_icon: ImageView get() = findViewById(R.id.category_child_icon)
val View.category_child_name: TextView get() = findViewById(R.id.category_child_name)
val View.category_child_checkbox: CheckBox get() = findViewById(R.id.category_child_checkbox)
