/*
 * Sets the title to 选择学校 and makes the back button in the title bar finish the activity; initData
 * is empty, so nothing is loaded here.
 */
package com.fentania.module.mine.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.mine.R

class ChooseSchoolActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_choose_school
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "选择学校"

        val flBack = findViewById<FrameLayout>(R.id.fl_back)
        flBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
