/*
 * Shows one circle: a header filled from the CircleBean passed in the intent, over a ViewPager
 * whose two tabs hold the dynamic and attention fragments. BaseActivity runs initView before
 * initData, so the pager and tabs exist before the header is bound.
 */
package com.fentania.module.circle.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.fentania.module.circle.R
import com.fentania.module.circle.fragment.CircleDetailAttentionFragment
import com.fentania.module.circle.fragment.CircleDetailDynamicFragment
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.circle.CircleBean

/**
 * </p>圈子详情</p>
 * 头部是 "circleBean" 圈子的信息，下面是动态、关注两页
 */
class CircleDetailActivity : BaseActivity() {
    /**
     * Titles are matched to fragments by index, so both lists must keep the same length and order.
     */
    private val titles = arrayOf("动态", "关注")
    private val fragments = arrayListOf<Fragment>(CircleDetailDynamicFragment(), CircleDetailAttentionFragment())

    override fun getContentViewId(): Int = R.layout.activity_circle_detail

    override fun initView() {
        changeStatusWhite(true)
        findViewById<View>(R.id.fl_back).setOnClickListener { finish() }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // FragmentPagerAdapter keeps pages it has already built in the fragment manager, so
        // getItem hands out these prebuilt instances by position.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Creates one tab per page, labelled with getPageTitle.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }

    override fun initData() {
        // Without a circleBean extra the header keeps its layout defaults and the method returns
        // early; the tabs still work because initView built them.
        val circleBean = intent.getSerializableExtra("circleBean") as CircleBean? ?: return
        findViewById<TextView>(R.id.tv_title).text = circleBean.name
        findViewById<TextView>(R.id.tv_circle_name).text = circleBean.name
        // For a category named Art with 120 users this reads "Art · 120人".
        findViewById<TextView>(R.id.tv_circle_info).text = "${circleBean.belongCategory.name} · ${circleBean.userNum}人"
        findViewById<TextView>(R.id.tv_description).text = circleBean.description
        Glide.with(this).load(circleBean.avatarUrl).into(findViewById<ImageView>(R.id.iv_circle_header))
    }
}
