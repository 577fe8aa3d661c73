/*
 * Hosts three fragment pages in a ViewPager tied to a TabLayout, where each tab uses a custom text
 * view that is marked selected and enlarged while its page is active. initView fills the fragment
 * list, installs the adapter, links the tabs, opens the middle page, then swaps in the custom tab
 * views and adds a listener that restyles them on every change. Activity results are passed on to
 * the find page.
 */
package com.fentania.module.circle.video

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.fentania.module.circle.R
import com.fentania.module.circle.video.fragment.ConcernFragment
import com.fentania.module.circle.video.fragment.FindFragment
import com.fentania.module.circle.video.fragment.RecommendFragment
import com.fentania.module.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video.*
import kotlinx.android.synthetic.main.layout_tab.view.*

class VideoActivity : BaseActivity() {

  // Reassigned on every styling step, so it only wraps the tab handled most recently.
  private var holder: ViewHolder? = null

  override fun initView() {
    // Insertion order fixes page positions 0, 1, 2 and must match titles, since the adapter reads
    // both lists by the same index.
    fragments.add(concernFragment)
    fragments.add(findFragment)
    fragments.add(recommendFragment)
    viewPager.adapter = TabAdapter(supportFragmentManager)
    tab_layout.setupWithViewPager(viewPager)
    // Set before the listener is added, so initTabView styles tab 1 itself instead of relying on
    // onTabSelected.
    viewPager.currentItem = 1
    // Must run after setupWithViewPager, which creates the tabs that getTabAt returns.
    initTabView()
    iv_home.setOnClickListener {
      finish()
    }
  }

  override fun getContentViewId(): Int = R.layout.activity_video

  private val titles = arrayOf("关注", "发现", "推荐")
  private val concernFragment: ConcernFragment by lazy {
    ConcernFragment()
  }
  private val recommendFragment: RecommendFragment by lazy {
    RecommendFragment()
  }
  private val findFragment: FindFragment by lazy {
    FindFragment()
  }
  private var fragments = ArrayList<Fragment>()

  private fun initTabView() {
    holder = null
    val size = titles.size
    for (i in 0 until size) {
      val tab = tab_layout!!.getTabAt(i)
      val view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null)
      view.tab_item_textview.setTextColor(Color.WHITE)
      tab?.customView = view
      holder = ViewHolder(tab?.customView!!)
      holder?.mTabItemText?.text = titles[i]
      // Index 1 matches the page opened in initView; the other tabs keep the layout's default text
      // size.
      if (i == 1) {
        holder?.mTabItemText?.isSelected = true
        holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
      }

    }
    tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
        holder = ViewHolder(tab.customView!!)
        holder?.mTabItemText?.isSelected = false
        // Unselected tabs drop to 16sp; selected ones use 21sp.
        holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        holder = ViewHolder(tab.customView!!)
        holder?.mTabItemText?.isSelected = true
        holder?.mTabItemText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
        viewPager.currentItem = tab.position
      }
    })
  }

  override fun initData() {
  }

  inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Hands back the same stored instances rather than building new fragments per call.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * Page count comes from fragments, while titles must hold at least as many entries.
     */
    override fun getCount(): Int = fragments.size
  }

  inner class ViewHolder(tabView: View) {
    var mTabItemText: TextView = tabView.findViewById<View>(R.id.tab_item_textview) as TextView
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only findFragment gets forwarded results; the other two pages do not.
    findFragment.onActivityResult(requestCode, resultCode, data)
  }
}
