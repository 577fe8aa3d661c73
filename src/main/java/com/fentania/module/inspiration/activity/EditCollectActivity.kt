/*
 * Edits one gathered item passed in by the caller: it shows the item's picture and description,
 * then either saves an edited description or deletes the item on the server. initData must run
 * before either action, because both requests use rowsBean's id. Each request closes the screen
 * only when the response reports success, and it sets a result the caller can use to tell a delete
 * from an update.
 */
package com.fentania.module.inspiration.activity

import android.app.Activity
import android.content.Intent
import com.bumptech.glide.Glide
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.inspiration.R
import kotlinx.android.synthetic.main.activity_edit_collect.*

class EditCollectActivity : BaseActivity() {

    // Filled once in initData from the intent's rowsBean extra, and read by both network calls and
    // the initial UI.
    private var rowsBean: GatherBean.RowsBean? = null

    companion object{
        const val DEL_ACTION = 0x1002
        const val UPDATE_ACTION =0x1003

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_collect
    }

    override fun initView() {
        changeStatusWhite(true)
        tv_save.setOnClickListener {
            updateGather()
        }

        tv_del_gather.setOnClickListener {

            // The delete request goes out only after the user confirms in the dialog's delete
            // callback.
            DialogUi(this).delGather(object :DialogUi.OnDelClick{
                override fun delete() {
                    deleteGather()
                }
            })
        }

        fl_back.setOnClickListener { finish() }
    }

    fun deleteGather(){
        var retrofitFactory = RetrofitFactory.getInstance()
        // Sends the delete request on an IO thread and delivers the response on the main thread.
        retrofitFactory.API().deleteGather("ins",rowsBean?.id!!).compose(RxScheduler.Obs_io_main())
            .subscribe(object :BaseObserver<Void>(){
                override fun onSuccess(o: BaseEntity<Void>?) {
                    // On success, returns RESULT_OK with delete=true so the caller can act on the
                    // removal.
                    if(o?.isSuccess!!){
                    var intent = Intent()
                    intent.putExtra("delete",true)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                    }
                }

                override fun onFail(e: Throwable?) {

                }

            })
    }

    fun updateGather(){
        // Sends the current text of the description field as the new description.
        RetrofitFactory.getInstance().API().updateGather("ins",rowsBean?.id!!,ed_gather_desc.text.toString()).compose(RxScheduler.Obs_io_main())
            .subscribe(object :BaseObserver<Void>(){
                override fun onSuccess(o: BaseEntity<Void>?) {
                    if(o?.isSuccess!!){
                    // Reports a save through the custom UPDATE_ACTION result code with an empty
                    // intent, not through RESULT_OK.
                    setResult(UPDATE_ACTION,Intent())
                    finish()
                    }
                }

                override fun onFail(e: Throwable?) {

                }

            })
    }

    override fun initData() {
        // The launching intent must carry a rowsBean extra, because this non-null cast fails
        // without one.
        rowsBean = intent.getSerializableExtra("rowsBean") as GatherBean.RowsBean

        Glide.with(this).load(rowsBean?.picPath).into(iv_pic_detail)

        ed_gather_desc.setText(rowsBean?.description)
    }
}
