/*
 * Titles the fans screen 我的粉丝 and hides the divider under the title bar; initData then passes the
 * fixed userId to getFansData.
 */
package com.fentania.module.mine.activity

import android.view.View
import android.widget.TextView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.mine.R

class MyFansActivity : BaseActivity() {
    /**
     * Constant 4, read only by initData.
     */
    private val userId = 4
    override fun getContentViewId() = R.layout.activity_my_fans
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "我的粉丝"

        val titleDiver = findViewById<View>(R.id.title_divider)
        titleDiver.visibility = View.GONE

    }

    override fun initData() {
        getFansData(userId)
    }

    private fun getFansData(userId: Int) {
        //todo 获取粉丝列表
    }
}
