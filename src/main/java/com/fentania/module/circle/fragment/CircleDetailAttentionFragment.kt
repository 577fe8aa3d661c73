/*
 * Supplies only the layout of the circle-detail attention tab; initData and initViews are empty,
 * so the tab shows just the static layout.
 */
package com.fentania.module.circle.fragment

import android.os.Bundle
import android.view.View

import com.fentania.module.circle.R
import com.fentania.module.common.base.BaseFragment

class CircleDetailAttentionFragment : BaseFragment() {
    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_detail_attention
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }
}
