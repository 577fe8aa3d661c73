/*
 * Shows a settings list with two rows in a vertical RecyclerView: one clears the cache and one
 * opens AboutUsActivity. The adapter picks each row's behaviour by its position. Row 0 also shows
 * the cache size from DataCleanManager and refreshes it after the delete-cache dialog is
 * dismissed. The order of the entries added in initData therefore has to match the position cases
 * in onBindViewHolder.
 */
package com.fentania.module.mine.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.utils.DataCleanManager
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.OpenAppMarketUtils
import com.fentania.module.mine.R
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.item_setting.view.*

/**
 * 设置界面
 */
class SettingActivity : BaseActivity() {

    // Row titles only; what a row does comes from its index, not its text.
    var settingData:ArrayList<String> = ArrayList<String>()

    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        changeStatusWhite(true)
        fl_back.setOnClickListener {
            finish()
        }
        tv_title.text = "设置中心"
    }

    override fun initData() {
        // Index 0 must stay the cache row and index 1 the about row, because onBindViewHolder
        // branches on those positions.
        settingData.add("清空缓存")
        settingData.add("关于我们")
        rv_settings.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

        val adapter =  SettingAdapter(this, settingData)
        rv_settings.adapter = adapter
    }

    inner class SettingAdapter(val context: Context, val datas: List<String>) :
        RecyclerView.Adapter<SettingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false)
            return SettingViewHolder(
                view
            )
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            val settingName = datas[position]
            holder.itemView.tv_school.text = settingName
            // Only the cache row shows a size; other rows get an empty string so that a recycled
            // holder does not keep the cache text.
            if (position == 0 ) {
                holder.itemView.cache_size.text = DataCleanManager.getTotalCacheSize(context)
            }else {
                holder.itemView.cache_size.text = ""
            }
            holder.itemView.setOnClickListener{
                when (position) {
                    0 -> {
                        //清空缓存

                        DialogUi(context)
                            .showDelCacheDialog(object : DialogUi.OnDismissListener {
                                // Reads the size again after the dialog closes, so the row shows
                                // the figure after any clearing rather than the one computed at
                                // bind time.
                                override fun dismiss() {
                                    //刷新一下当前View上面显示的缓存数据
                                    holder.itemView.cache_size.text = DataCleanManager.getTotalCacheSize(context)
                                }
                            })
                    }
                    // Started through the adapter's context, which is this activity, so no
                    // new-task flag is needed.
                    1 -> {
                        //关于我们
                        context.startActivity(Intent(context, AboutUsActivity::class.java))
                    }
                    3 -> {
                        //清空缓存

                        DialogUi(context)
                            .showDelCacheDialog(object : DialogUi.OnDismissListener {
                                override fun dismiss() {
                                    //刷新一下当前View上面显示的缓存数据
                                    holder.itemView.cache_size.text = DataCleanManager.getTotalCacheSize(context)
                                }
                            })
                    }
                    4 -> {
                        //关于我们
                        context.startActivity(Intent(context, AboutUsActivity::class.java))
                    }
                    5 -> {
                        OpenAppMarketUtils.byIntentOpen(this@SettingActivity)
                    }
                }
            }
        }

    }

    // Plain holder; rows reach their views through the synthetic itemView properties.
    class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
