/*
 * Shows the followed articles in a RecyclerView backed by the rows list. onViewCreated builds the
 * views, attaches a new presenter and requests the list once. The presenter answers through the
 * ConcernContract.View callbacks, which toggle the loading view, refill rows and set the tip text.
 */
package com.fentania.module.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.common.base.BaseMvpFragment
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam
import com.fentania.module.message.contract.ConcernContract
import com.fentania.module.message.presenter.ConcernPresenter

/**
 * 消息tab：我关注的文章列表
 */
class MessageFragment : BaseMvpFragment<ConcernPresenter>(), ConcernContract.View {

    companion object {
        @JvmStatic
        fun newInstance() = MessageFragment()
    }

    private val rows = ArrayList<Attention>()
    /**
     * tip and loading are lateinit and set in onViewCreated, so a callback that reaches them
     * earlier throws.
     */
    private lateinit var tip: TextView
    private lateinit var loading: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.message_fragment_concern, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tip = view.findViewById(R.id.message_tip)
        loading = view.findViewById(R.id.message_loading)
        val list = view.findViewById<RecyclerView>(R.id.message_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = ConcernAdapter()
        mPresenter = ConcernPresenter()
        mPresenter.attachView(this)
        mPresenter.getConcernList(ConcernParam("1", "1", 1, 12, "", "", "", "createTime"))
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun onSuccess(baseListEntity: BaseListEntity<Attention>?) {
        // The old rows go first. A null entity or null rows leaves the list empty and shows the
        // empty tip.
        rows.clear()
        baseListEntity?.rows?.let { rows.addAll(it) }
        // view is null once the fragment's view is gone, and then nothing is refreshed.
        view?.findViewById<RecyclerView>(R.id.message_list)?.adapter?.notifyDataSetChanged()
        tip.text = if (rows.isEmpty()) "暂无关注的内容" else ""
    }

    override fun onError(e: Throwable?) {
        // rows keep their last contents; only the tip changes.
        tip.text = "加载失败，请稍后重试"
    }

    inner class ConcernAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_item_concern, parent, false)) {}

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            holder.itemView.findViewById<TextView>(R.id.message_title).text = row.title
            holder.itemView.findViewById<TextView>(R.id.message_info).text =
                "${row.createTimeStr}  ${row.likeNum}赞  ${row.commentNum}评论"
        }
    }
}
