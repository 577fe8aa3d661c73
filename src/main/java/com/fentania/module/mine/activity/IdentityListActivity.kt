/*
 * Lets the user pick an identity from a list fetched once from the server, going into an item's
 * subIdentitys when it has them. initData sets up the RecyclerView over dataList and starts the
 * request, whose success path appends to dataList and refreshes. isSecondLevel records that the
 * adapter is showing a sublist, and both the title back button and the system back key use it to
 * restore the top list instead of closing. Picking an item without children returns it as the
 * "identity" extra with RESULT_OK and finishes.
 */
package com.fentania.module.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.mine.Identity
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.mine.R

class IdentityListActivity : BaseActivity() {

    lateinit var identityAdapter: IdentityAdapter
    var isSecondLevel = false
    /**
     * Top-level list; the adapter starts on this same instance and gets it back whenever a sublist
     * is closed.
     */
    var dataList = ArrayList<Identity>()

    override fun initData() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_school)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        identityAdapter = IdentityAdapter(this, dataList)
        recyclerView.adapter = identityAdapter

        getIdentityList()
    }

    private fun getIdentityList() {
        // Runs on the schedulers chosen by RxScheduler and is disposed on ON_DESTROY via
        // AutoDispose, so the callbacks stop once the activity is destroyed.
        RetrofitFactory.getInstance().API().getIdentityList()
                .compose(RxScheduler.Obs_io_main())
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<List<Identity>>(){
                    override fun onSuccess(t: BaseEntity<List<Identity>>?) {
                        // Only a response marked successful fills the list; otherwise, and on
                        // failure, the screen stays empty and the error is only logged.
                        if (t!!.isSuccess){
                            dataList.addAll(t.data)
                            identityAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFail(throwable: Throwable?) {
                        Log.i("error",throwable?.message)
                    }
                })
    }

    override fun getContentViewId(): Int = R.layout.activity_identity_list

    override fun initView() {
        changeStatusWhite(true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "选择身份"

        val flBack = findViewById<FrameLayout>(R.id.fl_back)
        flBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirrors onBackPressed: from a sublist, back returns to the top list rather than
                // closing.
                if (isSecondLevel){
                    isSecondLevel = false
                    identityAdapter.datas = dataList
                    identityAdapter.notifyDataSetChanged()
                    return
                }
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // Because any sublist goes straight back to dataList, back always lands on the top level
        // even after rows were opened more than one level deep.
        if (isSecondLevel){
            isSecondLevel = false
            identityAdapter.datas = dataList
            identityAdapter.notifyDataSetChanged()
            return
        }
        super.onBackPressed()
    }

    class IdentityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Inner so its row clicks can swap its own datas, set isSecondLevel and finish the activity
     * with a result.
     */
    inner class IdentityAdapter(val context: Context, var datas: List<Identity>) : RecyclerView.Adapter<IdentityViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdentityViewHolder = IdentityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_identity, parent, false))

        override fun getItemCount(): Int = datas.size

        override fun onBindViewHolder(holder: IdentityViewHolder, position: Int) {
            val identity = datas[position]
            holder.itemView.findViewById<TextView>(R.id.tv_school).text = identity.name
            // Both branches set the arrow and the click listener, because recycled rows would
            // otherwise keep the previous row's state; a null or empty subIdentitys counts as a
            // leaf.
            if (!identity.subIdentitys.isNullOrEmpty()){
                // 有下级身份：展开下一级列表
                holder.itemView.findViewById<ImageView>(R.id.iv_right_arrow).visibility = View.VISIBLE
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        identityAdapter.datas = identity.subIdentitys!!
                        identityAdapter.notifyDataSetChanged()
                        isSecondLevel = true
                    }
                })
            } else {
                // 无下级身份：返回所选身份
                holder.itemView.findViewById<ImageView>(R.id.iv_right_arrow).visibility = View.GONE
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent().apply {
                            putExtra("identity", identity)
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })
            }
        }
    }
}
