/*
 * Shows the drawing-board edit screen: the back icon closes it, the next icon opens
 * SketchpadClassificationActivity, and it loads no data.
 */
package com.fentania.module.inspiration.activity

import android.content.Intent
import android.widget.ImageView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.inspiration.R

class ModifyDrawingboardActivity:BaseActivity() {
    override fun initData() {
    }

    override fun getContentViewId(): Int = R.layout.activity_modify_drawingboard

    override fun initView() {
        findViewById<ImageView>(R.id.iv_edit_sketchpad_back).setOnClickListener { finish() }
        //下一步
        findViewById<ImageView>(R.id.iv_modify_drawingboard_next).setOnClickListener {
            // This screen stays open underneath, so going back returns here.
            startActivity(Intent(this,SketchpadClassificationActivity::class.java))
        }

    }
}
