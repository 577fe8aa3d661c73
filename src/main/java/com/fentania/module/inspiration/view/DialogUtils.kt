/*
 * Builds a bottom-anchored dialog of collect options. Each row reports a fixed code to the
 * caller's listener and then dismisses the dialog: 1 for album, 2 for photo, 3 for web link and 4
 * for drawing board. isSelf hides the drawing board row.
 */
package com.fentania.module.inspiration.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fentania.module.common.base.BaseDialog
import com.fentania.module.inspiration.R

class DialogUtils(context: Context) : BaseDialog(context) {
    private val cxt = context


    fun showCollectDialog(
        isSelf:Boolean,
        onChooseCollectListener: OnChooseCollectListener
    ) {
        val contentView =
            LayoutInflater.from(cxt).inflate(R.layout.dialog_collect, null)
        // The inflated view becomes the dialog window's content, and the gravity setting pins it
        // to the bottom of the screen.
        val window = window
        window.setContentView(contentView)
        window.setGravity(Gravity.BOTTOM)
        show()

        //添加网页链接收藏
        contentView.findViewById<RelativeLayout>(R.id.rl_pop_url_collection).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onChooseCollectListener.select(3)

                dismiss()
            }
        })

        // The hidden row still gets its click listener below, but a gone view receives no clicks,
        // so code 4 is never sent when isSelf is true.
        if(isSelf){
            contentView.findViewById<RelativeLayout>(R.id.rl_pop_add_drawingboard).visibility =        View.GONE
        }
        contentView.findViewById<RelativeLayout>(R.id.rl_pop_album_collection).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onChooseCollectListener.select(1)

                dismiss()
            }

        })

        //拍照
        contentView.findViewById<RelativeLayout>(R.id.rl_pop_photo_collection).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onChooseCollectListener.select(2)
                dismiss()
            }

        })

        //添加到画板
        contentView.findViewById<RelativeLayout>(R.id.rl_pop_add_drawingboard).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onChooseCollectListener.select(4)

                dismiss()
            }

        })

    }
    /**
     * way carries the row code, 1 to 4, as set by showCollectDialog.
     */
    interface OnChooseCollectListener {
        fun select(way: Int)
    }



}
