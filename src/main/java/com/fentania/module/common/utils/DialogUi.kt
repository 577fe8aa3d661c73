/*
 * Builds the app's pop-up dialogs on top of one BaseDialog: date and region pickers,
 * cache-clearing and delete confirmations, an identity tag chooser, a photo source chooser, board
 * pickers and a login prompt. The two picker methods set up and show their own TimePickerView or
 * CityPickerView. Every other method inflates a layout, makes it this dialog's window content,
 * shows it and, for most, wires its buttons. Results reach the caller only through the nested
 * callback interfaces, and the two adapters turn list rows and tags into those callbacks. All
 * these methods share one window, so a later call replaces the content an earlier one installed.
 */
package com.fentania.module.common.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airsaid.pickerviewlibrary.CityPickerView
import com.airsaid.pickerviewlibrary.TimePickerView
import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener
import com.facebook.drawee.view.SimpleDraweeView
import com.fentania.module.common.R
import com.fentania.module.common.base.BaseAdapter
import com.fentania.module.common.base.BaseDialog
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.mine.Identity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.Date

/**
 * ctx goes to BaseDialog and is also kept for inflating layouts, converting dp and sp sizes, and
 * building the pickers and adapters.
 */
class DialogUi(val ctx: Context) : BaseDialog(ctx) {

    /**
     * Opens a separate year-month-day TimePickerView rather than this dialog's window. Only the
     * time-select callback is wired, and it passes the picked Date to the listener unchanged.
     */
    fun chooseDate(onDateSelectedListener: OnDateSelectedListener) {
        val pvTimer = TimePickerView(ctx, TimePickerView.Type.YEAR_MONTH_DAY)
        // 调整时间滚轮视图高度
        val timepickerLinearLayout: View =
            pvTimer.findViewById(R.id.timepicker)
        val timepickerLp =
            timepickerLinearLayout.layoutParams
        // The wheel area is sized from windowHeight, not from its layout: with windowHeight 2000
        // it becomes 600 px. The params must be assigned back so the view lays out again with the
        // new height.
        timepickerLp.height = (windowHeight * 0.3).toInt()
        timepickerLinearLayout.layoutParams = timepickerLp

        // 设置日期时间滚轮文字大小
        pvTimer.setTextSize(6f)

        // 设置按钮文字
        pvTimer.setCancelText("取消")
        pvTimer.setSubmitText("确定")
        pvTimer.setHeadBackgroundColor(Color.parseColor("#efefef"))
        // 设置是否循环滚动
        pvTimer.setCyclic(false)

        // 设置时间选择回调
        pvTimer.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                onDateSelectedListener.onSelected(date)
            }
        })
        pvTimer.show()
    }

    /**
     * Both CityPickerView callbacks go to the matching OnAreaSelectedListener overload. The caller
     * gets either one combined string or province, city and area separately, and any of them may
     * be null.
     */
    fun chooseLocation(onAreaSelectedListener: OnAreaSelectedListener) {
        val pvOptions = CityPickerView(ctx)
        // 调整标签选择器高度
        val optionsLinearLayout: View =
            pvOptions.findViewById(R.id.optionspicker)
        val optionsLp =
            optionsLinearLayout.layoutParams
        // With windowHeight 2000, the picker body is set to 660 px (0.33) and each of the two
        // option columns to 700 px (0.35).
        optionsLp.height = (windowHeight * 0.33).toInt()
        optionsLinearLayout.layoutParams = optionsLp

        // 调整选项的高度
        val options1: View = pvOptions.findViewById(R.id.options1)
        val options2: View = pvOptions.findViewById(R.id.options2)
        var normalParams = options1.layoutParams
        normalParams.height = (windowHeight * 0.35).toInt()
        options1.layoutParams = normalParams
        normalParams = options2.layoutParams
        normalParams.height = (windowHeight * 0.35).toInt()
        options2.layoutParams = normalParams


        // 设置标签选择器字体大小
        val textSize = 9f
        // The 9 sp size is converted to pixels first, so the picker text follows the device's font
        // scaling.
        pvOptions.setTextSize(DensityUtil.sp2px(ctx, textSize))
        pvOptions.setOnCitySelectListener(object : OnCitySelectListener {
            override fun onCitySelect(str: String?) {
                onAreaSelectedListener.onSelect(str)
            }

            override fun onCitySelect(prov: String?, city: String?, area: String?) {
                onAreaSelectedListener.onSelect(prov, city, area)
            }
        })
        pvOptions.show()
    }

    /**
     * 清理弹窗
     */
    fun showDelCacheDialog(onDismissListener: OnDismissListener) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_del_cache, null)
        window.setContentView(view)
        // horizontalMargin is a fraction of the width, so the 45 dp margin is divided by the
        // screen width. If dp2px gives 135 on a 1080-pixel-wide screen, the margin is 0.125.
        window.attributes.horizontalMargin = DensityUtil.dp2px(ctx, 45f).toFloat() / ctx.resources.displayMetrics.widthPixels
        window.setGravity(Gravity.CENTER)
        show()
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cache is cleared before the dialog closes. The caller's OnDismissListener
                // runs only on confirm; cancel just dismisses.
                DataCleanManager.clearAllCache(ctx)
                dismiss()
                onDismissListener.dismiss()
            }
        })
    }

    /**
     * A tag tap passes the Identity at that position in subBeans to the callback and then
     * dismisses. The adapter draws from the same list, so positions match.
     */
    fun showSubIdentityList(subBeans: List<Identity>, chooseIdentityCallback: ChooseIdentityCallback) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_choose_identity, null)
        window.setContentView(view)
        window.setGravity(Gravity.CENTER)
        show()
        view.findViewById<TagFlowLayout>(R.id.sub_tags).run {
            adapter = IdentityAdapter(ctx, subBeans)
            setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    chooseIdentityCallback.choose(subBeans[position])
                    dismiss()
                    return false
                }
            })
        }
    }

    interface ChooseIdentityCallback {
        fun choose(identityBean: Identity)
    }

    /**
     * 选择相机与相册弹窗
     */
    fun choosePhoto(onChoosePhotoListener: OnChoosePhotoListener) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_choose_photo, null)
        window.setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        show()

        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // 拍照
        val tvCamera = view.findViewById<TextView>(R.id.tv_camera)
        tvCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Source codes: 2 for camera here and 1 for gallery below. These are the only two
                // values this dialog sends.
                onChoosePhotoListener.choose(2)
                dismiss()
            }
        })

        // 选择相册
        val tvGallery = view.findViewById<TextView>(R.id.tv_gallery)
        tvGallery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChoosePhotoListener.choose(1)
                dismiss()
            }
        })
    }

    /**
     * A board row tap reports that board's id and the current ed_collect text through click(id,
     * description). The add icon calls click() and leaves the dialog open.
     */
    fun chooseArtBoard(datas: List<MyBoard>, picUrl: String?, onItemClickListener: OnItemClickListener) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_choose_board, null)
        window.run {
            setGravity(Gravity.CENTER)
            this.setContentView(view)

            // 调整对话框高度
            val lp = attributes
            val dm = ctx.resources.displayMetrics
            // The dialog height is 80% of the display, for example 1600 px on a 2000-pixel screen.
            // The attributes are written back to apply it.
            lp.height = (dm.heightPixels * 0.8).toInt()
            this.attributes = lp
        }

        val description = view.findViewById<AppCompatEditText>(R.id.ed_collect)

        view.findViewById<RecyclerView>(R.id.rv_recent_board).run {
            this.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
            val adapter = RecentUsedBoardAdapter(ctx, description, onItemClickListener)
            adapter.setList(datas)
            // picUrl may be null and is passed as-is to the Fresco view.
            view.findViewById<SimpleDraweeView>(R.id.iv_collect_type).setImageURI(picUrl)
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
            view.findViewById<ImageView>(R.id.iv_add).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener.click()
                }
            })
            // The list is filled through setList before the adapter is attached, and both happen
            // before show().
            view.findViewById<RecyclerView>(R.id.rv_recent_board).adapter = adapter
            show()
        }
    }

    /**
     * Cancel dismisses here, but a delete tap only notifies onDelClick. Closing the dialog after a
     * delete is left to the caller.
     */
    fun delGather(onDelClick: OnDelClick) {
        LayoutInflater.from(ctx).inflate(R.layout.dialog_del_gather, null).apply {
            window.setContentView(this)
            window.setGravity(Gravity.CENTER)
            show()
            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.tv_del).setOnClickListener { onDelClick.delete() }
        }
    }

    fun delBoard(onDelClick: OnDelClick) {
        LayoutInflater.from(ctx).inflate(R.layout.dialog_del_gather, null).apply {
            window.setContentView(this)
            window.setGravity(Gravity.CENTER)
            // Reuses the gather-delete layout and swaps its title and prompt before showing, so
            // only the wording differs from delGather.
            findViewById<TextView>(R.id.tv_warn).text = "删除画板"
            findViewById<TextView>(R.id.tv_tips).text = "您确定要删除该画板吗？"
            show()
            findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.tv_del).setOnClickListener { onDelClick.delete() }
        }
    }

    /**
     * Uses the same row adapter as chooseArtBoard but with no description field. boards may be
     * null and goes as-is to setList.
     */
    fun showChooseBoardList(boards: List<MyBoard>?, onItemClickListener: OnItemClickListener) {
        LayoutInflater.from(ctx).inflate(R.layout.dialog_board_list, null).apply {
            window.setContentView(this)
            window.setGravity(Gravity.CENTER)
            show()

            // 关闭
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dismiss()
            }

            findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                onItemClickListener.click()
            }

            // 主要区域用来显示画板
            val adapter = RecentUsedBoardAdapter(ctx, null, onItemClickListener)
            adapter.setList(boards)
            findViewById<RecyclerView>(R.id.rv_boards).run {
                layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                this.adapter = adapter
            }

            findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                onItemClickListener.click()
            }
        }
    }

    /**
     * 请先登录弹窗
     */
    fun loginDialog() {
        // No listeners are attached here, so this prompt sends nothing back to its caller.
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_login, null)
        window.setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        show()
    }

    interface OnDateSelectedListener {
        fun onSelected(date: Date)
    }

    /**
     * way is 1 for gallery and 2 for camera, as sent by choosePhoto.
     */
    interface OnChoosePhotoListener {
        fun choose(way: Int)
    }

    interface OnAreaSelectedListener {
        fun onSelect(areaStr: String?)
        fun onSelect(prov: String?, city: String?, area: String?)
    }

    /**
     * showDelCacheDialog calls this only after the cache has been cleared.
     */
    interface OnDismissListener {
        fun dismiss()
    }

    /**
     * click() is sent by the add icons, and click(id, description) by a tapped board row.
     */
    interface OnItemClickListener {
        fun click()

        fun click(id: Long?, description: String?)
    }

    interface OnDelClick {
        fun delete()
    }

    /**
     * Binds each board's title to a row and turns a row tap into OnItemClickListener.click with
     * the board id and the text in description.
     */
    inner class RecentUsedBoardAdapter(
        ctx: Context,
        val description: EditText?,
        private val onItemClickListener: OnItemClickListener
    ) :
        BaseAdapter<MyBoard>(ctx) {
        override fun getLayoutId(): Int {
            return R.layout.item_recent_used
        }

        override fun bindViewData(baseViewHolder: BaseViewHolder?, t: MyBoard?, position: Int) {
            baseViewHolder?.setText(R.id.name, t?.title)
            baseViewHolder?.itemView?.setOnClickListener {
                // When description is null, as in showChooseBoardList, Kotlin's toString on the
                // null text yields the string "null". A null board gives a null id.
                onItemClickListener.click(t?.id, description?.text.toString())
            }
        }


    }

    /**
     * Each tag is a TextView inflated from item_tag_name, with attachToRoot false so the flow
     * layout adds it itself. The root of that layout must be a TextView or the cast throws.
     */
    class IdentityAdapter(private val ctx: Context, datas: List<Identity>) :TagAdapter<Identity>(datas) {
        override fun getView(parent: FlowLayout, position: Int, identityBean: Identity): View {
            val v = LayoutInflater.from(ctx).inflate(R.layout.item_tag_name, parent, false) as TextView
            v.text = identityBean.name
            return v
        }

    }
}
