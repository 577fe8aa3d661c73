/*
 * Shows a profile page whose header image, toolbar and tab strip react to both pull-to-refresh and
 * scrolling, with four fragments in a pager below. initView wires the listeners and builds the
 * pager. The refresh listener and the scroll listener both set the header image's translation from
 * the shared mOffset and mScrollY, so each combines its own value with the other's latest one.
 * dealWithViewPager is posted to run after the toolbar is laid out; it records the toolbar height
 * in toolBarPositionY, which the scroll listener uses to decide when the pinned copy of the tab
 * strip is shown.
 */
package com.fentania.module.mine.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.utils.DensityUtil
import com.fentania.module.common.utils.ScreenUtil
import com.fentania.module.common.utils.StatusBarUtil
import com.fentania.module.common.utils.helper.HeaderScrollHelper
import com.fentania.module.common.widget.ColorFlipPagerTitleView
import com.fentania.module.mine.R
import com.fentania.module.mine.adapter.ComFragmentAdapter
import com.fentania.module.mine.fragment.MineDynamicFragment
import com.fentania.module.mine.fragment.MineFilesFragment
import com.fentania.module.mine.fragment.MineInspirationFragment
import com.fentania.module.mine.fragment.MineVideoFragment
import kotlinx.android.synthetic.main.activity_personal_page.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PersonalPageActivity : BaseActivity(), HeaderScrollHelper.ScrollableContainer {
    /**
     * Tab titles in page order; index i here must match index i of getFragments.
     */
    private val titles = arrayOf("动态", "视频", "灵感", "档案")
    /**
     * Toolbar height in pixels, written by dealWithViewPager. It stays 0 until that posted call
     * runs, so earlier scroll events compare the tab strip's screen Y against 0.
     */
    internal var toolBarPositionY = 0
    /**
     * Half of the current refresh pull offset, kept so a scroll update can still add the pull
     * displacement to the header image.
     */
    private var mOffset = 0
    /**
     * Scroll position clamped to the fade band [0, h], kept so a pull update can still subtract it
     * from the header image's translation.
     */
    private var mScrollY = 0
    private val mDataList =
        listOf(*titles)

    override fun getContentViewId() = R.layout.activity_personal_page
    override fun initView() { //沉浸式状态栏
        StatusBarUtil.immersive(this)
        // Pads the toolbar so its content sits below the status bar once the layout is drawn under
        // it.
        StatusBarUtil.setPaddingSmart(this, toolbar)
        tv_editinfo.setOnClickListener {
            // Starts the edit screen for a result. onActivityResult matches EDIT_INFO, and only
            // this button uses it.
            startActivityForResult(
                Intent(this, EditInfoActivity::class.java).putExtra("userInfo", intent.getSerializableExtra("userInfo")),
                EDIT_INFO
            )
        }
        iv_back.setOnClickListener { finish() }
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            @SuppressLint("RestrictedApi")
            override fun onHeaderPulling(header: RefreshHeader, percent: Float, offset: Int, bottomHeight: Int, extendHeight: Int) {
                // The header image follows the pull at half speed. For example, offset 200 gives
                // mOffset 100, and with mScrollY 0 the image moves down 100 px.
                mOffset = offset / 2
                iv_header.setTranslationY(mOffset - mScrollY.toFloat())
                // The toolbar fades out as the header is pulled. At percent 0.5 alpha is 0.5, and
                // at any percent of 1 or more it is fully transparent.
                toolbar.alpha = 1 - Math.min(percent, 1f)
            }

            // Repeats the pulling math while the header springs back, so the image and toolbar
            // return smoothly to their rest state.
            override fun onHeaderReleasing(header: RefreshHeader, percent: Float, offset: Int, bottomHeight: Int, extendHeight: Int) {
                mOffset = offset / 2
                iv_header.setTranslationY(mOffset - mScrollY.toFloat())
                toolbar.alpha = 1 - Math.min(percent, 1f)
            }
        })
        tv_edit_info.setOnClickListener {
            // Opens the same edit screen without a request code, so its result never reaches
            // onActivityResult.
            startActivity(
                Intent(
                    this,
                    EditInfoActivity::class.java
                ).putExtra("userInfo", intent.getSerializableExtra("userInfo"))
            )
        }
        refreshLayout.setEnableLoadMore(false)
        // Posted so the code runs after layout, when toolbar.height and magic_indicator.height
        // have their measured values.
        toolbar.post { dealWithViewPager() }

        // Masking off the top byte keeps only the RGB of mainWhite with alpha 0. The scroll
        // listener then adds the alpha it needs into the top byte.
        val basecolor = ContextCompat.getColor(applicationContext, R.color.mainWhite) and 0x00ffffff

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Previous scrollY, used to tell whether the last event was still inside the fade
            // band.
            var lastScrollY = 0
            // Height of the fade band: 93 dp converted to pixels.
            var h = DensityUtil.dp2px(this@PersonalPageActivity, 93f)
            var color = basecolor


            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                val location = IntArray(2)
                // Screen coordinates are needed here because toolBarPositionY is a height measured
                // from the top of the window.
                magic_indicator.getLocationOnScreen(location)
                val indicatorY = location[1]
                Log.i("toolBarPositionY",toolBarPositionY.toString())
                // Once the inline tab strip scrolls up under the toolbar, the pinned copy is shown
                // in its place and setNeedScroll is called with false. Otherwise the pinned copy
                // is hidden and setNeedScroll is called with true.
                if (indicatorY < toolBarPositionY) {
                    magic_indicator_title.visibility = View.VISIBLE
                    scrollView.setNeedScroll(false)
                } else {
                    magic_indicator_title.visibility = View.GONE
                    scrollView.setNeedScroll(true)
                }
                var sy = scrollY
                // Updates while the previous or the new position is inside the fade band. Past h
                // the toolbar stays fully opaque. A jump across h either way is clamped to h, so
                // the fade still completes.
                if (lastScrollY < h || scrollY < h) {
                    sy = Math.min(h, scrollY)
                    // The same clamp as sy. mScrollY is shared with the refresh listener.
                    mScrollY = if (scrollY > h) h else scrollY
                    buttonBarLayout.alpha = 1f * mScrollY / h
                    // The alpha byte is (mScrollY*255/h) shifted into the top byte, because infix
                    // shl binds looser than * and /. With h = 279 and mScrollY = 140, alpha is
                    // 35700/279 = 127, so about half opaque. At mScrollY = h the sum is negative
                    // as an Int, but the bit pattern still has alpha 0xFF.
                    toolbar.setBackgroundColor(color + (mScrollY * 255 / h shl 24))
                    iv_header.setTranslationY(mOffset - mScrollY.toFloat())
                }

                // sy is 0 only when scrollY is 0. At the very top the icons are white over the
                // header image; anywhere else they are black over the toolbar.
                if (sy == 0) {
                    iv_back.setImageResource(R.drawable.back_white)
                    iv_menu.setImageResource(R.drawable.ic_camera)
                } else {
                    iv_back.setImageResource(R.drawable.back_black)
                    iv_menu.setImageResource(R.drawable.ic_camera_black)
                }
                lastScrollY = scrollY
            }


        })

        // Start state matches scrollY 0: the button bar is hidden and the toolbar is fully
        // transparent.
        buttonBarLayout.alpha = 0f
        toolbar.setBackgroundColor(0)

        view_pager.adapter = ComFragmentAdapter(
            supportFragmentManager,
            getFragments()
        )
        // With only four pages this keeps every fragment alive once the pager creates it.
        view_pager.offscreenPageLimit = 10
        initMagicIndicator()
        initMagicIndicatorTitle()
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Both strips use the same settings. Adjust mode spreads the four titles evenly across the
        // width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        //设置控制器
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = mDataList[index]
                // Normal and selected colours are the same, so only the line indicator shows which
                // tab is current.
                colorFlipPagerTitleView.normalColor = ContextCompat.getColor(this@PersonalPageActivity, R.color.mainBlack)
                colorFlipPagerTitleView.selectedColor = ContextCompat.getColor(this@PersonalPageActivity, R.color.mainBlack)
                colorFlipPagerTitleView.textSize = 16f
                // Jumps to the page without the slide animation.
                colorFlipPagerTitleView.setOnClickListener { view_pager.setCurrentItem(index, false) }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 20 dp instead of
                    // matching the title width.
                    mode =
                        LinePagerIndicator.MODE_EXACTLY
                    lineHeight =
                        UIUtil.dip2px(context, 2.0).toFloat()
                    lineWidth =
                        UIUtil.dip2px(context, 20.0)
                            .toFloat()
                    roundRadius =
                        UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator =
                        AccelerateInterpolator()
                    endInterpolator =
                        DecelerateInterpolator(2.0f)
                    setColors(
                        ContextCompat.getColor(
                            this@PersonalPageActivity,
                            R.color.mainRed
                        )
                    )

                }
            }
        }
        magic_indicator.navigator = commonNavigator
        //绑定控制器
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initMagicIndicatorTitle() {
        // Builds the pinned copy of the tab strip with the same setup, so it looks identical when
        // it replaces the inline strip.
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        //设置控制器
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = mDataList[index]
                colorFlipPagerTitleView.normalColor = ContextCompat.getColor(this@PersonalPageActivity, R.color.mainBlack)
                colorFlipPagerTitleView.selectedColor = ContextCompat.getColor(this@PersonalPageActivity, R.color.mainBlack)
                colorFlipPagerTitleView.textSize = 16f
                colorFlipPagerTitleView.setOnClickListener { view_pager.setCurrentItem(index, false) }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode =
                        LinePagerIndicator.MODE_EXACTLY
                    lineHeight =
                        UIUtil.dip2px(context, 2.0).toFloat()
                    lineWidth =
                        UIUtil.dip2px(context, 20.0)
                            .toFloat()
                    roundRadius =
                        UIUtil.dip2px(context, 3.0).toFloat()
                    startInterpolator =
                        AccelerateInterpolator()
                    endInterpolator =
                        DecelerateInterpolator(2.0f)
                    setColors(
                        ContextCompat.getColor(
                            this@PersonalPageActivity,
                            R.color.mainRed
                        )
                    )

                }
            }
        }
        magic_indicator_title.navigator = commonNavigator
        //绑定控制器
        ViewPagerHelper.bind(magic_indicator_title, view_pager)
    }

    private fun getFragments(): List<Fragment> {
        // Order must match titles, since each tab selects the page at its own index.
        val list = ArrayList<Fragment>()
        list.add(MineDynamicFragment.getInstance())
        list.add(MineVideoFragment.getInstance())
        list.add(MineInspirationFragment.getInstance())
        list.add(MineFilesFragment.getInstance())
        return list
    }

    override fun initData() {

    }

    private fun dealWithViewPager() { //修改viewpager 高度
        toolBarPositionY = toolbar.height
        val layoutParams = view_pager.layoutParams
        // Sizes the pager to fill the screen below the pinned toolbar and tab strip, plus 1 px.
        // For example, a 2340 px screen with a 240 px toolbar and a 132 px strip gives 1969.
        layoutParams.height = ScreenUtil.getScreenHeightPx(applicationContext) - toolBarPositionY - magic_indicator.height + 1
        view_pager.layoutParams = layoutParams
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edited user is kept for the next edit and handed back to MineFragment.
        if (requestCode == EDIT_INFO && data != null) {
            // Replacing the extra on this activity's own intent means the next click on either
            // edit button sends the updated user, because both read the extra when clicked.
            intent.putExtra("userInfo", data.getSerializableExtra("userInfo"))
            // Passes the edit screen's result code and data on to whoever started this page.
            setResult(resultCode, data)
        }
    }

    override fun getScrollableView(): View {
        // Reports the pager to HeaderScrollHelper as this container's scrollable view.
        return view_pager
    }

    companion object {
        private const val EDIT_INFO = 1001
    }
}
