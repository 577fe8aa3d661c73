/*
 * Builds the attention screen: a header image that opens sharing, a horizontal row of familiar
 * users, a horizontal row of recommended users and a vertical list of recommended circles. All
 * setup happens in init, which gives each RecyclerView its own layout manager and adapter. The
 * familiar row starts empty, while the other two lists get fixed entries built from empty strings.
 */
package com.fentania.module.circle.fragment

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentania.module.circle.R
import com.fentania.module.circle.adapter.CircleAdapter
import com.fentania.module.circle.adapter.FamiliarAdapter
import com.fentania.module.circle.adapter.RecommendUserAdapter
import com.fentania.module.common.entity.circle.Familiar
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.circle.RecommendCircle
import com.fentania.module.common.entity.login.RecommendUser
import com.fentania.module.common.umeng.ShareUtils

class AttentionFragment : LazyloadFragment() {
    override fun init() {
        // Tapping the header hands the host activity to ShareUtils.share.
        rootView.findViewById<ImageView>(R.id.iv_header).setOnClickListener { ShareUtils.share(activity) }
        // context!! throws if init runs while the fragment is not attached.
        rootView.findViewById<RecyclerView>(R.id.rv_familiar).layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        // Empty, so the familiar row begins with no items.
        val familarList = ArrayList<Familiar>()
        rootView.findViewById<RecyclerView>(R.id.rv_familiar).adapter = FamiliarAdapter(context, familarList)
        rootView.findViewById<RecyclerView>(R.id.rv_recommend_user).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val recommendUserList: MutableList<RecommendUser> = ArrayList()
        // Four identical entries: id 1, three empty strings and a false flag.
        recommendUserList.add(RecommendUser(1, "", "", "", false))
        recommendUserList.add(RecommendUser(1, "", "", "", false))
        recommendUserList.add(RecommendUser(1, "", "", "", false))
        recommendUserList.add(RecommendUser(1, "", "", "", false))
        rootView.findViewById<RecyclerView>(R.id.rv_recommend_user).adapter = RecommendUserAdapter(context, recommendUserList)

        rootView.findViewById<RecyclerView>(R.id.rv_recommend_circle).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val recommendCircleList: MutableList<RecommendCircle> = ArrayList()
        // The range 0..4 is inclusive, so the circle list holds five entries.
        for (i in 0..4) {
            recommendCircleList.add(RecommendCircle(1, "", "", 1, "", false))
        }
        rootView.findViewById<RecyclerView>(R.id.rv_recommend_circle).adapter = CircleAdapter(context, recommendCircleList)
    }

    /**
     * This has no body, so no data loads when the fragment becomes visible.
     */
    override fun lazyLoad() {}


    override fun setContentView(): Int {
        return R.layout.fragment_attention
    }
}
