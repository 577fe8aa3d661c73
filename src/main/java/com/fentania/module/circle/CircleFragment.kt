/*
 * Shows a four-page ViewPager of child fragments linked to a TabLayout whose tabs use a custom
 * text view. The selected tab is drawn black at 21sp and the others grey at 18sp. Page 1 is shown
 * first. Reaching page 3 by swipe or tab opens VideoActivity for a result instead of leaving the
 * user there. When that activity returns, the pager goes back to the last tab other than 3, which
 * is kept in selectFragmentPosition.
 */
package com.fentania.module.circle

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fentania.module.circle.activity.CircleListActivity
import com.fentania.module.circle.activity.SearchUsersActivity
import com.fentania.module.circle.fragment.AttentionFragment
import com.fentania.module.circle.fragment.DynamicFragment
import com.fentania.module.circle.fragment.ImageTextFragment
import com.fentania.module.circle.fragment.VideoFragment
import com.fentania.module.circle.video.VideoActivity
import kotlinx.android.synthetic.main.fragment_circle.*

class CircleFragment : Fragment() {

    // Scratch holder that initTabView and the tab listener rebuild for each tab they style; it
    // keeps no per-tab state.
    private var holder: ViewHolder? = null
    private var isInitial = false
    private var isShow = false
    // Order must match fragments, because the adapter and initTabView use the same index for a
    // title and its page.
    private val titles = arrayOf("关注", "动态", "图文", "视频")
    private val attentionFragment: AttentionFragment by lazy { AttentionFragment() }
    private val dynamicFragment: DynamicFragment by lazy { DynamicFragment() }
    private val videoFragment: VideoFragment by lazy { VideoFragment() }
    private val imageTextFragment: ImageTextFragment by lazy { ImageTextFragment() }
    private var fragments:ArrayList<Fragment> = ArrayList()
    // Last selected tab other than the video tab, restored after VideoActivity returns. It starts
    // at 1 to match the default page.
    private var selectFragmentPosition = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInitial = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_circle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Runs each time the view is created. The fragment instance and its list can outlive the view,
    // so the isEmpty check keeps a second pass from adding the four fragments again.
    private fun initView() {
        if (fragments.isEmpty()) {
            fragments.add(attentionFragment)
            fragments.add(dynamicFragment)
            fragments.add(imageTextFragment)
            fragments.add(videoFragment)
        }
        iv_circle_list.setOnClickListener {
            startActivity(Intent(context,CircleListActivity::class.java))
        }

        iv_users_list.setOnClickListener {
            startActivity(Intent(context,SearchUsersActivity::class.java))
        }
        // The adapter reads the outer fragments and titles lists, so it needs the list filled
        // above.
        viewPager.adapter = TabAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Also fires when a tab is tapped, because setupWithViewPager links the tabs to the
            // pager; either way page 3 starts VideoActivity.
            override fun onPageSelected(position: Int) {
                if (position == 3){
                    startActivityForResult(Intent(context,VideoActivity::class.java), VIDEO_TAG)
                }
            }

        })
        // Creates the tabs from the adapter's page titles. initTabView then replaces each tab with
        // the custom layout, so this call must come first.
        tab_layout.setupWithViewPager(viewPager)
        // The tab listener is not attached yet, so initTabView styles index 1 by hand to match
        // this default.
        viewPager.setCurrentItem(1)
        initTabView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitial && isVisibleToUser) {
            isShow = true
        }
    }

    // Only the text view of each tab is styled here; the listener added below restyles tabs as the
    // selection changes.
    private fun initTabView() {
        holder = null
        for (i in titles.indices) {
            //添加自定义布局，之后再通过id获取自定义布局里面的id
            val tab = tab_layout.getTabAt(i)
            tab?.setCustomView(R.layout.layout_tab)
            holder = ViewHolder(tab?.customView)
            /**  设置Tab的文字  */
            holder?.mTabItemText?.text = titles.get(i)
            if (i == 1) {      // 设置默认选中第二项
                holder?.mTabItemText?.setSelected(true)
                holder?.mTabItemText?.setTextColor(Color.BLACK)
                holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            }
        }
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                holder = ViewHolder(tab.customView)
                holder?.mTabItemText?.setSelected(false)
                holder?.mTabItemText?.setTextColor(Color.parseColor("#999999"))
                holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {

                    holder = ViewHolder(tab.getCustomView())
                    holder?.mTabItemText?.setSelected(true)
                    holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                    holder?.mTabItemText?.setTextColor(Color.BLACK)
                    viewPager.setCurrentItem(tab.getPosition())
                    // Keeps the video tab out of the stored position. For example, if a user on
                    // tab 2 selects tab 3, the value stays 2 and onActivityResult returns the
                    // pager to page 2.
                    if (tab.position != 3){
                        selectFragmentPosition = tab.position
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            CircleFragment()
        /**
         * Request code that onActivityResult matches to spot the return from VideoActivity.
         */
        const val VIDEO_TAG = 1011
    }

    inner class TabAdapter( fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            // The count comes from fragments, not titles, so getPageTitle depends on both lists
            // having the same length.
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    inner class ViewHolder(tabView: View?) {
        /**
         * Needs a tab view whose layout holds tab_item_textview. Both initTabView and the listener
         * pass the custom view set from layout_tab.
         */
        var mTabItemText: TextView = tabView?.findViewById(R.id.tab_item_textview) as TextView

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from VideoActivity, cancelled or not, selects
        // the stored tab again and moves the pager to it.
        if (requestCode == VIDEO_TAG){
            val tab = tab_layout.getTabAt(selectFragmentPosition)
            tab?.select()
            viewPager.setCurrentItem(selectFragmentPosition)
        }
    }
}
