/*
 * Message input field that checks its text with MessageValidator and catches the back key before
 * the IME handles it, reporting it to an optional listener.
 */
package com.garlania.calrotia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.andreabaccega.widget.FormEditText
import app.validation.MessageValidator

/**
 * EditText for message.
 */
class MessageEditText : FormEditText {

    private var listener: BackKeyListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addValidator(MessageValidator(context))
    }

    fun setListener(listener: BackKeyListener) {
        this.listener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        var result = super.onKeyPreIme(keyCode, event)

        // Fires for both down and up events of the back key and returns true, consuming it before
        // the IME; other keys keep the superclass result.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.onBackKeyPressed()
            result = true
        }

        return result
    }

    interface BackKeyListener {
        fun onBackKeyPressed()
    }

    companion object {
        val TAG = MessageEditText::class.java.simpleName
    }
}
