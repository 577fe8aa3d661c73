/*
 * Sets up the collection screen's title bar: title 我的收藏 and a visible right-hand 编辑 label, which
 * gets no click listener here; initData is empty, so no data is loaded.
 */
package com.fentania.module.mine.activity

import android.view.View
import android.widget.TextView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.mine.R

class MyCollectActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_my_collect
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "我的收藏"

        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.visibility = View.VISIBLE
        tvRight.text = "编辑"
    }
}
