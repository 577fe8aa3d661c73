/*
 * Screen that only inflates its layout resource; initView and initData are empty, so nothing is
 * set up in code.
 */
package com.fentania.module.circle.activity

import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity

/**
 * </p>话题主页</p>
 *
 */
class TagMainPageActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_tag_main_page
    }

    override fun initView() {
    }

    override fun initData() {

    }
}
