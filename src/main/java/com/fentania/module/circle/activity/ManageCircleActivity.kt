/*
 * Screen with the fixed title "管理圈子", the title divider hidden, and a back control that closes the
 * activity through finish(). initData does nothing, so everything else on screen comes from the
 * layout resource returned by getContentViewId.
 */
package com.fentania.module.circle.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity

/**
 * </p>管理圈子</p>
 *
 */
class ManageCircleActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_manage_circle
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "管理圈子"
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<View>(R.id.title_divider).visibility = View.GONE
    }

    override fun initData() {
    }
}
