/*
 * Shows a managers screen: initView adjusts the title bar, and initData fills a five-column grid
 * through CircleManagerAdapter. The grid holds CircleManager entries built locally with id 1 and
 * empty strings, not data loaded from the server.
 */
package com.fentania.module.circle.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.fentania.module.circle.R
import com.fentania.module.circle.adapter.CircleManagerAdapter
import com.fentania.module.circle.adapter.OnManagerRemoveListener
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.circle.CircleManager
import kotlinx.android.synthetic.main.activity_circle_managers.*

class CircleManagersActivity : BaseActivity() {
    override fun initView() {
        // The right icon gets the plus image and is made visible, and the divider under the title
        // is hidden.
        iv_right.setImageResource(R.drawable.ic_plus)
        title_divider.visibility=View.GONE
        tv_title.text="圈子管理员"
        iv_right.visibility=View.VISIBLE
    }

    override fun initData() {
        rv_managers.layoutManager=GridLayoutManager(this,5)

        val list= arrayListOf<CircleManager>()

        // The range 0..5 is inclusive, so six entries are added.
        for (i in 0..5){
            list.add(CircleManager(1,"","","",""))
        }

        rv_managers.adapter= CircleManagerAdapter(this, list, object : OnManagerRemoveListener {
            override fun remove(id: Long) {

            }

        })
    }

    override fun getContentViewId(): Int = R.layout.activity_circle_managers
}
