/*
 * Screen that only inflates its layout resource; initView and initData are empty, so no content is
 * set up in code.
 */
package com.fentania.module.circle.activity

import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity

/**
 * </p>发布动态</p>
 *
 */
class PublishDynamicActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_publish_dynamic
    }

    override fun initView() {

    }

    override fun initData() {
    }
}
