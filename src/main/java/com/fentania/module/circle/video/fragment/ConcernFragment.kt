/*
 * Shows the list of followed items on a page whose visibility comes from setUserVisibleHint.
 * onCreateView inflates the layout. onViewCreated then creates and attaches the presenter, sets up
 * both lists and sends the first request if the page is already visible. The presenter answers
 * through onSuccess, where non-null rows are handed to the adapter. The loading and error
 * callbacks do nothing.
 */
package com.fentania.module.circle.video.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.circle.R
import com.fentania.module.circle.contract.ConcernContract
import com.fentania.module.circle.presenter.ConcernPresenter
import com.fentania.module.circle.video.adapter.AttentionListAdapter
import com.fentania.module.common.base.BaseMvpFragment
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.ConcernParam

/**
 * 关注的Fragment
 */

class ConcernFragment : BaseMvpFragment<ConcernPresenter>(), ConcernContract.View{
    private var isInit = false

    /**
     * Created and attached only in onViewCreated, so it is null before then and every call on it
     * uses a safe call.
     */
    private var presenter : ConcernPresenter? = null

    /**
     * Null if there was no context in onViewCreated; in that case concern_list gets no adapter and
     * onSuccess updates nothing.
     */
    private var attentionListAdapter : AttentionListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInit = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_concern,container,false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isInit is only set in onCreate, so a visibility hint that arrives before creation sends
        // no request. The presenter is built in onViewCreated, so until then the call is skipped
        // by the null check, and onViewCreated sends it for a page that is already visible.
        if (isInit && isVisibleToUser){
            // The same fixed parameters are built each time the page becomes visible, so the
            // request is repeated on every return to this page.
            val param = ConcernParam("1","4",1,12,"","","","createTime")
            presenter?.getConcernList(param)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ConcernPresenter()
        presenter?.attachView(this)

        attentionListAdapter = context?.let { AttentionListAdapter(it) }
        val layout = LinearLayoutManager(context)
        // The horizontal manager goes to rv_user_list, which is given no adapter here; only
        // concern_list is bound to attentionListAdapter.
        layout.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_user_list).layoutManager = layout


        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.concern_list).layoutManager = lm

        requireView().findViewById<RecyclerView>(R.id.concern_list).adapter = attentionListAdapter
        // Calling the override instead of the presenter directly keeps the request parameters in
        // one place.
        if (userVisibleHint) setUserVisibleHint(true)

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onSuccess(baseListEntity: BaseListEntity<Attention>?) {
        Log.i("attentionList",baseListEntity?.rows.toString())
        // Only a non-null rows list reaches the adapter. A null entity or null rows leaves the
        // list that is already shown.
        baseListEntity?.rows?.also {
            attentionListAdapter?.setList(baseListEntity?.rows)
        }
    }

    override fun onError(throwable: Throwable?) {

    }
}
