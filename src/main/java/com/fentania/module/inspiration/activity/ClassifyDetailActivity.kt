/*
 * Shows one category as two swipeable tabs, a gather page and a drawing-board page. The category
 * name from the launching intent heads the screen, and both pages get the intent's rowsId as
 * arguments before the pager adapter serves them.
 */
package com.fentania.module.inspiration.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.fragment.DrawingBoardFragment
import com.fentania.module.inspiration.fragment.GatherFragment
import kotlinx.android.synthetic.main.activity_cartoon.*

class ClassifyDetailActivity : BaseActivity() {

    // Holds the pager pages in tab order, and the adapter reads it directly, so initData must fill
    // it before the adapter is attached.
    private val list:ArrayList<Fragment> = ArrayList()

    override fun getContentViewId(): Int {
        return R.layout.activity_cartoon
    }

    override fun initView() {
        changeStatusWhite(true)
        iv_cartoon_back.setOnClickListener { finish() }
    }

    override fun initData() {
        var categoryType = intent.getStringExtra("categoryType")
        tv_category.text = categoryType

        val gatherFragment = GatherFragment()
        // Falls back to 0 when the intent has no rowsId extra.
        var rowsId = intent.getLongExtra("rowsId",0)
        var bundle = Bundle()
        bundle.putLong("rowsId",rowsId)
        gatherFragment.arguments = bundle
        list.add(gatherFragment)

        val drawingBoardFragment = DrawingBoardFragment()
        // Both fragments get the same Bundle instance, so each sees the same rowsId.
        drawingBoardFragment.arguments = bundle
        list.add(drawingBoardFragment)

        val cartoonAdapter = CartoonAdapter(supportFragmentManager)
        vp_cartoon.adapter = cartoonAdapter
        // The tab labels come from CartoonAdapter.getPageTitle.
        tab_cartoon.setupWithViewPager(vp_cartoon)

    }

    inner class CartoonAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The index of each title matches the page's position in list, so position 0 is the gather
         * page and position 1 is the drawing board.
         */
        var title = arrayOf("采集","画板")

        override fun getItem(position: Int): Fragment {
               return list[position]
        }

        override fun getCount(): Int = list.size

        override fun getPageTitle(position: Int): CharSequence? {
            return title[position]
        }
    }

}
