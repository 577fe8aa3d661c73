/*
 * Lists five fixed school names in a vertical RecyclerView and returns the tapped one to the
 * caller. A row's click puts the name under the "schoolName" extra, sets RESULT_OK and finishes.
 * The back button hides the soft keyboard and finishes without calling setResult.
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
import com.fentania.module.common.utils.KeyboardUtils
import com.fentania.module.mine.R
import kotlinx.android.synthetic.main.activity_school_list.*
import kotlinx.android.synthetic.main.item_school.view.*

class SchoolListActivity : BaseActivity() {
    // Filled in initData; the adapter reads it by index, so its order is the order shown.
    var dataList:ArrayList<String> = ArrayList<String>()

    override fun initView() {
        tv_title.text = "选择学校"
        fl_back.setOnClickListener {
            KeyboardUtils.hideSoftKeyboard(this@SchoolListActivity)
            finish()
        }
    }

    override fun initData() {
        dataList.add("中央美术学院")
        dataList.add("中国美术学院")
        dataList.add("四川美术学院")
        dataList.add("天津美术学院")
        dataList.add("广州美术学院")
        rv_school.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)

        val adapter = SchoolAdapter(this, dataList)
        rv_school.adapter = adapter
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_school_list
    }

    inner class SchoolAdapter(val context:Context, val datas: List<String>) :
        RecyclerView.Adapter<SchoolViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchoolViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false)
            return SchoolViewHolder(view)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: SchoolViewHolder, position: Int) {
            // The name is captured per row, so a click hands back the text that row shows; for
            // example, position 2 returns the third entry, 四川美术学院.
            val onClickSchoolName = datas[position]
            holder.itemView.tv_school.text = onClickSchoolName
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("schoolName",onClickSchoolName)
                // Callers read the "schoolName" extra from this intent; finishing without this
                // call would report RESULT_CANCELED instead.
                setResult(RESULT_OK,intent)
                finish()
            }
        }

    }
    class SchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
