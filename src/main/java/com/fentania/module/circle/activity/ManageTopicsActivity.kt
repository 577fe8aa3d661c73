/*
 * Shows a vertical list of topic rows through CircleTopicAdapter, with the title divider hidden
 * and a plus icon in the right-hand image slot. initData builds the list, creates the adapter,
 * registers its item callbacks and then attaches it to the RecyclerView. circleTopicAdapter is
 * assigned only in initData, so nothing may read it before that runs.
 */
package com.fentania.module.circle.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.circle.adapter.CircleTopicAdapter
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.circle.TopicBean

/**
 * </p>管理话题</p>
 *
 */
class ManageTopicsActivity : BaseActivity() {


    private lateinit var circleTopicAdapter: CircleTopicAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_manage_topics
    }

    override fun initView() {
        findViewById<View>(R.id.title_divider).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_plus)
        findViewById<TextView>(R.id.tv_title).text = "话题管理"
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_topic_list).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )

        var list: ArrayList<TopicBean> = ArrayList()

        // The range 0..8 is inclusive, so nine identical TopicBean(1, 1, "") entries are added.
        for (i in 0..8) {
            list.add(TopicBean(1, 1, ""))
        }

        circleTopicAdapter = CircleTopicAdapter(this, list)
        circleTopicAdapter.setOnItemCLickListener(object : CircleTopicAdapter.OnItemClickListener {
            override fun leftClick(topicBean: TopicBean, position: Int) {
            }

            override fun delTopic(topicBean: TopicBean, position: Int) {
            }

        })
        findViewById<RecyclerView>(R.id.rv_topic_list).adapter = circleTopicAdapter
    }
}
