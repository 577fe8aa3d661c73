package com.fentania.module.common.widget

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.fentania.module.common.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom input sheet: "send" hands the typed text to the listener, which closes the sheet when it
 * is done with it.
 */
class CustomEditTextBottomPopup(context: Context) : BottomPopupView(context) {

    private var listener: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.custom_edittext_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_comment).text.toString()
            if (content.isNotEmpty()) {
                listener?.invoke(content)
            }
        }
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
