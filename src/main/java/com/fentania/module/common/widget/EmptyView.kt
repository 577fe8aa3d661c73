/*
 * Adds the inflated layout_view_empty as a child of this RelativeLayout and lets callers replace
 * the text of its tv_empty view.
 */
package com.fentania.module.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fentania.module.common.R

class EmptyView @JvmOverloads constructor(context: Context?) :
    RelativeLayout(context) {

    private var view: View? = LayoutInflater.from(context).inflate(R.layout.layout_view_empty, this, false)
    init {
        addView(view)
    }

    /**
     * Does nothing if the layout has no tv_empty view.
     */
    fun  setWarnText(warnText : String) {
        view?.apply {
            findViewById<TextView>(R.id.tv_empty)?.apply {
                text =warnText
            }
        }
    }
}
