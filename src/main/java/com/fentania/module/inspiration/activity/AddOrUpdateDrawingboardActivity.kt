/*
 * Screen for creating a new drawing board or editing an existing one, then reporting the outcome
 * to the activity that started it. initView reads the user id, an optional "board" extra and a
 * list "position", fills the name and description fields, and wires the back, save, category and
 * delete clicks. initData decides between create and edit mode and, when editing, loads the server
 * copy of the board. The category picker's result is stored in both chooseEntity and rowsBean.
 * saveBoard and deleteBoard call the server first and, only on success, update the local MyBoard
 * store through myBoardDaoOpe. They then return a result Intent that carries position, so the
 * caller can update that row of its list.
 */
package com.fentania.module.inspiration.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.flyco.roundview.RoundTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.inspiration.ClassifyBean
import com.fentania.module.common.entity.inspiration.DrawingBoard
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.DrawingboardAuthorBean
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe
import com.fentania.module.inspiration.observer.BaseObserver

class AddOrUpdateDrawingboardActivity : BaseActivity() {


    /**
     * Set in initView and used only after a successful server call, so the local MyBoard records
     * follow the server.
     */
    var myBoardDaoOpe: MyBoardDaoOpe? = null
    /**
     * Null means a new board. onActivityResult and getBoardDetail can create one, so saveBoard
     * relies on its id, not on nullness, to choose between create and update.
     */
    var rowsBean: DrawingBoardBean.RowsBean? = null
    /**
     * Category returned by SketchpadClassificationActivity. saveBoard reads it only while rowsBean
     * is still null.
     */
    private var chooseEntity: ClassifyBean.RowsEntity? = null
    /**
     * Parsed from a string in SpUtil. toLong throws NumberFormatException if the stored value is
     * not a number.
     */
    private var userId: Long = 0
    /**
     * Index of the board in the caller's list, defaulting to 0. It is echoed back in every result
     * Intent so the caller knows which row changed.
     */
    private var position = 0

    /**
     * Runs before initData, so rowsBean is already set when initData checks it for create or edit
     * mode.
     */
    override fun initView() {
        changeStatusWhite(true)
        userId = SpUtil.getStringSF(this, "userId").toLong()

        myBoardDaoOpe = MyBoardDaoOpe.getInstance()
        if (intent != null) {
            val serializableExtra = intent.getSerializableExtra("board")
            if (serializableExtra != null) {
                // The extra must be a DrawingBoardBean.RowsBean, because the cast throws for any
                // other serializable type.
                rowsBean = serializableExtra as DrawingBoardBean.RowsBean
            }
        }

        position = intent.getIntExtra("position", 0)

        val mIvBack = findViewById<ImageView>(R.id.iv_add_drawing_back)
        mIvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        //赋值
        if (rowsBean != null) {
            // Shows the passed-in values at once. getBoardDetail later overwrites them with the
            // server copy.
            findViewById<EditText>(R.id.tv_add_drawing_name).setText(rowsBean!!.title)
            findViewById<EditText>(R.id.tv_add_drawing_describe).setText(rowsBean!!.description)
        }

        val mTvSave = findViewById<RoundTextView>(R.id.rtv_add_drawing_save)
        mTvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveBoard()
            }
        })

        // 画板分类
        val mRvClass = findViewById<ConstraintLayout>(R.id.cl_add_drawing_x)
        mRvClass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@AddOrUpdateDrawingboardActivity, SketchpadClassificationActivity::class.java)
                // REQ_CLASS lets onActivityResult recognise the picker's reply.
                startActivityForResult(intent, REQ_CLASS)
            }
        })

        findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteBoard()
            }
        })
    }

    /**
     * Shows a confirmation dialog and deletes on the server only after the user confirms. On
     * success it removes the local record with the same id and returns isDel=true together with
     * position.
     */
    private fun deleteBoard() {
        var mDialog = DialogUi(this)
        mDialog.delBoard(object : DialogUi.OnDelClick {
            override fun delete() {
                RetrofitFactory.getInstance().API()
                        .deleteBoard(rowsBean?.id)
                        .compose(RxScheduler.Obs_io_main())
                        .subscribe(object : com.fentania.module.common.entity.BaseObserver<Void>() {
                            override fun onFail(throwable: Throwable?) {

                            }

                            override fun onSuccess(t: BaseEntity<Void>?) {
                                // The local record is removed and the screen closed only when the
                                // server reports success.
                                if (t?.isSuccess()!!) {
                                    ToastUtils.showShortToast("删除成功！")
                                    myBoardDaoOpe?.deleteByKeyData(this@AddOrUpdateDrawingboardActivity, rowsBean?.id!!)
                                    var intent = Intent()
                                    intent.putExtra("isDel", true)
                                    intent.putExtra("position", position)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            }
                        })
            }
        })
    }

    /**
     * No board means create mode, so the delete button is hidden. A board with a positive id means
     * edit mode: delete is shown, the title changes and the server detail is loaded. A board whose
     * id is zero or below leaves the layout's defaults untouched.
     */
    override fun initData() {
        if (rowsBean == null) {//新建
            findViewById<FrameLayout>(R.id.fl_delete).visibility = View.GONE
        } else if (rowsBean!!.id > 0){//编辑
            findViewById<FrameLayout>(R.id.fl_delete).visibility = View.VISIBLE

            getBoardDetail()
            findViewById<TextView>(R.id.tv_title).text = "编辑画板"
        }

    }

    /**
     * The subscription is disposed on ON_DESTROY, so a late response does not touch the views of a
     * destroyed activity.
     */
    private fun getBoardDetail() {
        RetrofitFactory.getInstance().API().getBoard("ins",rowsBean?.id, userId)
                .compose(RxScheduler.Obs_io_main())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : BaseObserver<BaseEntity<DrawingboardAuthorBean.DataBean>>() {
                    override fun onSuccess(dataBeanBaseEntity: BaseEntity<DrawingboardAuthorBean.DataBean>) {
                        if (dataBeanBaseEntity.isSuccess()) {
                            val data = dataBeanBaseEntity.data
                            if (data != null) {
                                val belongCategory = data.belongCategory

                                // Copies the server's category into the type held by RowsBean,
                                // because saveBoard reads belongCategory.id from rowsBean.
                                val belongBean = DrawingBoardBean.RowsBean.BelongCategoryBean()
                                belongBean.setName(belongCategory.name)
                                belongBean.setId(belongCategory.id)

                                // isSecret selects the "self" radio button. Otherwise the "all"
                                // button is checked.
                                val isSecret = data.isSecret
                                if (isSecret) {
                                    findViewById<RadioButton>(R.id.rb_self).isChecked = true
                                } else {
                                    findViewById<RadioButton>(R.id.rb_all).isChecked = true
                                }

                                // rowsBean can only be null here if it was cleared after initData,
                                // so this guard just keeps the field writes below from being
                                // skipped.
                                if (rowsBean == null) {
                                    rowsBean = DrawingBoardBean.RowsBean()
                                }

                                rowsBean?.id = data.id

                                rowsBean?.title = data.title
                                rowsBean?.description = data.description
                                rowsBean?.belongCategory = belongBean

                                findViewById<TextView>(R.id. tv_add_drawing_lx).text = belongCategory.name
                                findViewById<EditText>(R.id.tv_add_drawing_name).setText(data.title)
                                findViewById<EditText>(R.id.tv_add_drawing_describe).setText(data.description)
                            }
                        }
                    }

                    override fun onFail(throwable: Throwable) {}
                })
    }

    /**
     * Requires a non-empty name. It takes the id and category from rowsBean when present, and
     * otherwise from the picked category. For example, editing board 42 in category 7 sends id=42
     * and belongCategoryId=7. A board with id 0 sends no id key.
     */
    private fun saveBoard() {
        // Validation stops here with a toast, and no request is sent.
        if (findViewById<EditText>(R.id.tv_add_drawing_name).text == null || findViewById<EditText>(R.id.tv_add_drawing_name).text.length == 0) {
            ToastUtils.showShortToast("请输入画板名称")
            return
        }

        var belongCategoryId = -1L
        var boardId = -1L
        if (rowsBean != null) {
            boardId = rowsBean!!.id
            // The !! throws if rowsBean has no category. That happens when a board was passed in
            // without one and neither getBoardDetail nor the picker has filled it yet.
            belongCategoryId = rowsBean?.belongCategory?.id!!
        } else {
            if (chooseEntity == null){
                ToastUtils.showShortToast("请选择画板分类")
                return
            }
            belongCategoryId = chooseEntity!!.id
        }

        val createBoard: HashMap<String, Any> = HashMap()
        // The id key is added only for a positive id, so new boards and boards with id 0 are sent
        // without one.
        if (boardId > 0) {
            createBoard["id"] = boardId
        }
        createBoard["opt"] = "ins"
        createBoard["belongCategoryId"] = belongCategoryId
        createBoard["belongUserId"] = userId
        createBoard["title"] = findViewById<EditText>(R.id.tv_add_drawing_name).text.toString()
        createBoard["description"] = findViewById<EditText>(R.id.tv_add_drawing_describe).text.toString()
        // secret is true only when the "self" radio button is checked.
        createBoard["secret"] = findViewById<RadioButton>(R.id.rb_self).isChecked

        RetrofitFactory.getInstance().API().addOrUpdateBoard(createBoard)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(object : com.fentania.module.common.entity.BaseObserver<DrawingBoard>() {
                    override fun onSuccess(t: BaseEntity<DrawingBoard>) {

                        if (t.isSuccess) {
                            if (rowsBean != null) {
                                rowsBean?.title = findViewById<EditText>(R.id.tv_add_drawing_name).text.toString()
                            }
                            if (rowsBean != null) {
                                rowsBean?.description = findViewById<EditText>(R.id.tv_add_drawing_describe).text.toString()
                            }
                            val intent = Intent()
                            val myBoard = MyBoard()
                            // The local store is updated only when a positive id was sent.
                            // Otherwise a new record is inserted. Both cases take id, title and
                            // createTime from the server response.
                            if (boardId > 0) {
                                myBoard.setId(t.data.id)
                                myBoard.setTitle(t.data.title)
                                myBoard.setCreateTime(t.data.createTime)
                                myBoardDaoOpe?.updateData(this@AddOrUpdateDrawingboardActivity, myBoard)
                            } else {
                                myBoard.setId(t.data.id)
                                myBoard.setTitle(t.data.title)
                                myBoard.setCreateTime(t.data.createTime)
                                myBoardDaoOpe?.insertData(this@AddOrUpdateDrawingboardActivity, myBoard)
                            }
                            // Copies the server's id back, so a newly created board returns to the
                            // caller with its real id.
                            rowsBean?.id = t.data.id

                            myBoardDaoOpe?.queryAll(this@AddOrUpdateDrawingboardActivity)
                            // rowsBean is null here if the board was never loaded and no category
                            // was picked, so the caller then receives no board.
                            intent.putExtra("rowsBean", rowsBean)
                            intent.putExtra("position", position)
                            setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            ToastUtils.showShortToast("保存失败，请稍后再试")
                        }
                    }

                    // Fires when the request itself fails. A response that reports failure is
                    // handled by the else branch above.
                    override fun onFail(throwable: Throwable) {
                        ToastUtils.showShortToast("网络连接失败，请稍后重试")
                    }
                })
    }

    /**
     * resultCode is not checked, so any reply to REQ_CLASS that carries data applies its category.
     * The category goes into rowsBean too, creating rowsBean if needed, which means saveBoard then
     * reads the category from rowsBean.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CLASS && data != null) {
            chooseEntity = data.getSerializableExtra("classBean") as ClassifyBean.RowsEntity
            if (chooseEntity != null) {

                val belongBean = DrawingBoardBean.RowsBean.BelongCategoryBean()
                belongBean.id = chooseEntity!!.id
                belongBean.name = chooseEntity!!.name
                if (rowsBean == null) {
                    rowsBean = DrawingBoardBean.RowsBean()
                }
                rowsBean?.belongCategory = belongBean
                findViewById<TextView>(R.id.tv_add_drawing_lx).text = chooseEntity!!.name
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_add_drawingboard
    }

    companion object {
        /**
         * Request code shared with the picker launch. Its setter is private, so only this class
         * can change it.
         */
        var REQ_CLASS = 1001
            private set
    }
}
