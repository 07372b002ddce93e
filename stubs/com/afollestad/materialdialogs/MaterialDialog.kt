// Stands in for material-dialogs 0.9.6.0 (see GravityEnum.kt): the input dialog the app calls, over
// AndroidX's AlertDialog.
package com.afollestad.materialdialogs

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged

class MaterialDialog private constructor(private val builder: Builder) : AlertDialog(builder.context) {
    val inputEditText = EditText(context).apply { hint = builder.hint; setText(builder.prefill) }

    init {
        setCustomTitle(TextView(context).apply { text = builder.title; gravity = builder.titleGravity.gravity; setPadding(48, 48, 48, 0); textSize = 20f })
        setMessage(builder.content)
        setView(inputEditText, 48, 0, 48, 0)
        // The positive button always reads the platform's OK text, and the builder has no
        // button-text setters, unlike the library's Builder, which offers positiveText and
        // negativeText.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> builder.inputCallback?.onInput(this, inputEditText.text) }
        setOnCancelListener(builder.cancelListener)
        setOnShowListener { updateButton() }
        inputEditText.doAfterTextChanged { updateButton() }
    }

    private fun updateButton() {
        getButton(BUTTON_POSITIVE)?.isEnabled = builder.allowEmptyInput || inputEditText.text.isNotEmpty()
    }

    fun interface InputCallback {
        fun onInput(dialog: MaterialDialog, input: CharSequence)
    }

    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var content: CharSequence? = null
        internal var titleGravity = GravityEnum.START
        internal var hint: CharSequence? = null
        internal var prefill: CharSequence? = null
        internal var allowEmptyInput = true
        internal var inputCallback: InputCallback? = null
        internal var cancelListener: DialogInterface.OnCancelListener? = null

        fun title(title: CharSequence) = apply { this.title = title }
        fun content(content: CharSequence) = apply { this.content = content }
        fun titleGravity(gravity: GravityEnum) = apply { titleGravity = gravity }
        fun cancelListener(listener: DialogInterface.OnCancelListener) = apply { cancelListener = listener }
        fun input(hint: CharSequence?, prefill: CharSequence?, allowEmptyInput: Boolean, callback: InputCallback) = apply {
            this.hint = hint; this.prefill = prefill; this.allowEmptyInput = allowEmptyInput; inputCallback = callback
        }

        fun build() = MaterialDialog(this)
        fun show() = build().apply { show() }
    }
}
