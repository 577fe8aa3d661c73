/*
 * Screen that inflates activity_circle_manager_list and sets up no views or data of its own.
 */
package com.fentania.module.circle.activity

import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseActivity

class CircleManagerListActivity : BaseActivity() {
    override fun initData() {

    }

    override fun initView() {

    }

    override fun getContentViewId(): Int = R.layout.activity_circle_manager_list
}
