/*
 * Shows a ranked list. initData fills toplist with ten beans and gives the RecyclerView a vertical
 * LinearLayoutManager with over-scroll turned off. It then attaches TopListAdapter. The adapter
 * reads toplist straight from the activity, so its row count and rows follow that list. Items
 * added to toplist after the adapter is attached need a notify call on the adapter before the rows
 * change.
 */
package com.fentania.module.circle.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.circle.model.bean.TopListBean
import com.fentania.module.common.base.BaseActivity

/**
 * </p>红人榜活动</p>
 *
 */

class TopListActivity : BaseActivity() {
    /**
     * initData appends to this list, and TopListAdapter reads it on every count and bind. It is
     * never cleared, so running initData twice would leave twenty entries.
     */
    var toplist: ArrayList<TopListBean> = ArrayList()

    /**
     * The adapter is inner so it can reach toplist and use this@TopListActivity for the
     * LayoutInflater.
     */
    inner class TopListAdapter : RecyclerView.Adapter<TopListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopListViewHolder {
            return TopListViewHolder(
                LayoutInflater.from(this@TopListActivity)
                    .inflate(R.layout.item_toplist, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return toplist.size
        }

        override fun onBindViewHolder(holder: TopListViewHolder, position: Int) {
            // Orders 1, 2 and 3 hide the number and show a medal image. Any other order, including
            // 0 or negatives, hides the image and shows the order as text. Each branch sets both
            // views' visibility because RecyclerView reuses holders. For example, a holder first
            // bound for order 2 and later reused for order 7 must get its image hidden again.
            when (toplist[position].order) {
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_top_number).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.top_img).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.top_img)
                        .setImageResource(R.drawable.ic_one)
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_top_number).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.top_img).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.top_img)
                        .setImageResource(R.drawable.ic_two)
                }
                3 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_top_number).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.top_img).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.top_img)
                        .setImageResource(R.drawable.ic_three)
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_top_number).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.top_img).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_top_number).text =
                        toplist[position].order.toString()
                }
            }
        }
    }

    inner class TopListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_top_list
    }

    override fun initView() {

        findViewById<View>(R.id.title_divider).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = "红人榜"

    }

    override fun initData() {
        for (i in 1..10) {
            val bean = TopListBean(1, i, "", "用户名$i", 1000, false)
            toplist.add(bean)
        }
        findViewById<RecyclerView>(R.id.rv_top_list).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.rv_top_list).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rv_top_list).adapter = TopListAdapter()

    }
}
