package com.fentania.module.common.widget

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.fentania.module.common.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom input sheet that closes on "send"; the opener reads getComment() when it is dismissed.
 */
class InputCommentBottomPopup(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.custom_edittext_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_send).setOnClickListener { dismiss() }
    }

    fun getComment(): String {
        return findViewById<EditText>(R.id.et_comment)?.text?.toString() ?: ""
    }
}
