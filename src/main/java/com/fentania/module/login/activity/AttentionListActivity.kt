/*
 * Fetches recommended users for the stored user id and lists them, each with a selection mark,
 * under a select-all toggle. Each user's isSelected flag holds that user's selection. The users
 * list and the selectAll flag are shared by the header listener and by the row listeners in the
 * inner adapter, which reads rows from users by position. A header click flips every flag at once,
 * while a row click flips one flag and then updates the header to match.
 */
package com.fentania.module.login.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.login.RecommendUser
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.login.R

class AttentionListActivity : BaseActivity() {
    private var adapter:AttentionAdapter?=null

    /**
     * Backing list for the adapter: responses are appended to it, and bindViewData reads from it
     * by position, so its order must match the adapter's.
     */
    var users=ArrayList<RecommendUser>()
    /**
     * 全选
     */
    var selectAll=false

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_recommend_people).layoutManager= LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<LinearLayout>(R.id.rl_select_all).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Acts on the current flag: when select-all is on, every user is cleared,
                // otherwise every user is set; notifyDataSetChanged then rebinds the rows so their
                // icons follow the flags.
                if(selectAll){
                    for(user in users){
                        user.isSelected=false
                    }
                    findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.drawable.ic_unselected)
                    adapter?.notifyDataSetChanged()
                    selectAll=false
                }else{
                    for(user in users){
                        user.isSelected=true
                    }
                    findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.drawable.ic_selected)
                    adapter?.notifyDataSetChanged()
                    selectAll=true
                }

            }
        })
    }

    override fun initData() {
        adapter= AttentionAdapter()
        findViewById<RecyclerView>(R.id.rv_recommend_people).adapter=adapter
        requestRecommendUser()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_attention_list
    }


    private fun requestRecommendUser() {
        // toLong throws if the stored id is not a number, so this request needs a numeric userId
        // to have been saved.
        RetrofitFactory.getInstance().API().listRecommendUser(SpUtil.getStringSF(this, "userId").toLong())
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<List<RecommendUser>>() {
                override fun onSuccess(t: BaseEntity<List<RecommendUser>>?) {
                    // Only a successful response adds users; onFail does nothing, so a failed
                    // request leaves the list as it was.
                    if (t?.isSuccess!!) {
                        users.addAll(t.data)
                        adapter?.setList(users)
                    }
                }

                override fun onFail(throwable: Throwable?) {
                }
            })
    }
   inner class AttentionAdapter() : BaseAdapter<RecommendUser>(this@AttentionListActivity) {
        override fun getLayoutId(): Int {
          return R.layout.item_recommend
        }

        override fun bindViewData(
            baseViewHolder: BaseAdapter.BaseViewHolder?,
            t: RecommendUser?,
            position: Int
        ) {
            // Reads from users rather than the bound item t, so each row's state comes from the
            // activity's list.
            val user =users[position]
            if(user.isSelected){
                baseViewHolder?.itemView?.findViewById<ImageView>(R.id.iv_select)?.setImageResource(R.drawable.ic_selected)

            }else{
                baseViewHolder?.itemView?.findViewById<ImageView>(R.id.iv_select)?.setImageResource(R.drawable.ic_unselected)

            }

            baseViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clearing one user also turns select-all off, since not every user is
                    // selected any more.
                    if (user.isSelected) {
                        baseViewHolder?.itemView?.findViewById<ImageView>(R.id.iv_select)
                            ?.setImageResource(R.drawable.ic_unselected)
                        user.isSelected = false
                        findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.drawable.ic_unselected)
                        selectAll = false
                    } else {
                        baseViewHolder?.itemView?.findViewById<ImageView>(R.id.iv_select)
                            ?.setImageResource(R.drawable.ic_selected)
                        user.isSelected = true

                    }
                    // This check runs after either branch: with 3 users and 2 selected, selecting
                    // the third makes judgeSelectedAll return true and turns the header on.
                    if(judgeSelectedAll()){
                        findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.drawable.ic_selected)
                        selectAll = true
                    }
                    // Rebinding redraws the row's icon from its isSelected flag.
                    notifyItemChanged(position)
                }

            })

        }
      /**
       * Returns false at the first unselected user; an empty list gives true, because no user
       * fails the check.
       */
      fun judgeSelectedAll():Boolean{
           for(user in users){
               if(!user.isSelected){
                   return false
               }
           }
           return true
       }

    }

}
