/*
 * Wires the search box, a clear-history button and a two-tab pager whose fragments are made once
 * and kept in fields. Every search path ends in search(), which rejects an empty keyword, rewrites
 * the keyword's history row, hides the history block and passes the keyword to both fragments.
 * showHistory() rebuilds the word list from the DAO at start and after clearing.
 */
package com.fentania.module.inspiration.search

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.db.SearchHistory
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.db.dao.SearchHistoryDaoOpe
import com.fentania.module.inspiration.search.fragment.SearchBoardFragment
import com.fentania.module.inspiration.search.fragment.SearchGatherFragment

/**
 * 灵感搜索: one keyword searches gathers (page 0) and boards (page 1). Earlier keywords are kept
 * in the local SearchHistory table and listed, newest first, until a search runs.
 */
class SearchInspirActivity : BaseActivity() {

    private val gatherFragment = SearchGatherFragment()
    /**
     * The adapter hands out these same instances, which search() calls directly.
     */
    private val boardFragment = SearchBoardFragment()
    private val historyDao = SearchHistoryDaoOpe.instance

    override fun getContentViewId() = R.layout.activity_search_inspir

    override fun initView() {
        changeStatusWhite(true)
        findViewById<ImageView>(R.id.iv_search_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            search(findViewById<EditText>(R.id.ed_search_keyword).text.toString().trim())
        }
        // Any editor action, such as the keyboard's search key, clicks the search button. The
        // click's result tells the EditText whether the action was handled.
        findViewById<EditText>(R.id.ed_search_keyword).setOnEditorActionListener { _, _, _ ->
            findViewById<TextView>(R.id.tv_search).performClick()
        }
        findViewById<TextView>(R.id.tv_clear_history).setOnClickListener {
            historyDao.deleteAllData(this)
            showHistory()
        }
        val pager = findViewById<ViewPager>(R.id.vp_search)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = if (position == 0) gatherFragment else boardFragment
            override fun getCount() = 2
            // Titles follow getItem's order, and setupWithViewPager builds the tabs from them.
            override fun getPageTitle(position: Int) = if (position == 0) "采集" else "画板"
        }
        findViewById<TabLayout>(R.id.tab_search).setupWithViewPager(pager)
    }

    override fun initData() {
        showHistory()
    }

    private fun showHistory() {
        val words = findViewById<LinearLayout>(R.id.ll_history_words)
        // Emptied first so each rebuild does not add the words twice. A null answer from queryAll
        // leaves the list empty.
        words.removeAllViews()
        historyDao.queryAll(this)?.forEach { history ->
            words.addView(TextView(this).apply {
                text = history.keyword
                setPadding(0, 12, 0, 12)
                setOnClickListener {
                    this@SearchInspirActivity.findViewById<EditText>(R.id.ed_search_keyword).setText(history.keyword)
                    // Unlike the button, this passes the stored keyword without trimming it.
                    search(history.keyword)
                }
            })
        }
    }

    private fun search(keyword: String) {
        // The button trims its input, so a box holding only spaces ends here with the toast.
        if (keyword.isEmpty()) {
            ToastUtils.showShortToast("请输入搜索内容")
            return
        }
        // A keyword is stored once; searching it again moves it to the top.
        historyDao.queryAll(this)?.filter { it.keyword == keyword }?.forEach { historyDao.deleteData(this, it) }
        // Example: with rows for cat and dog, searching cat deletes the cat row and inserts a new
        // one, leaving two rows.
        historyDao.insertData(this, SearchHistory(null, keyword))
        // Nothing in this class shows the block again, so the history stays hidden after the first
        // search.
        findViewById<LinearLayout>(R.id.ll_history).visibility = View.GONE
        gatherFragment.searchByKeyword(keyword)
        boardFragment.setSearchKeyword(keyword)
    }
}
