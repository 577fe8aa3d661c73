/*
 * Shows the user's own inspiration page as four tabs (boards, gathered, liked, followed) whose
 * titles carry counts fetched from the server, and adds pictures to a chosen board. initView
 * builds the four fragments, wires their change callbacks back to a count refresh, and then calls
 * getMyInspir, whose callbacks are the only place the pager adapter is attached to the tab strip.
 * The add button leads to an album pick, a camera shot, a web page pick or a new board screen, and
 * each returns through onActivityResult. There a board chooser either uploads local files through
 * uploadPics or passes web picture addresses straight to updateBoards. The fields uploadPics,
 * chooseBoardId and siteGather carry a pick across the dialog and, when the user creates a new
 * board instead, across the ADD_AND_GATHER round trip.
 */
package com.fentania.module.inspiration.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.sum.library_ui.image.AppImageUtils
import com.fentania.module.common.base.BaseActivity
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.UploadBean
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.MyInspir
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.DialogUi
import com.fentania.module.common.utils.FileUtils
import com.fentania.module.common.utils.PermissionsUtils
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.inspiration.R
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe
import com.fentania.module.inspiration.fragment.MyCollectionFragment
import com.fentania.module.inspiration.fragment.MyDrawingboardFragment
import com.fentania.module.inspiration.fragment.MyInterestFragment
import com.fentania.module.inspiration.fragment.MyLikeFragment
import com.fentania.module.inspiration.observer.BaseObserver
import com.fentania.module.inspiration.view.DialogUtils
import kotlinx.android.synthetic.main.activity_my_inspiration.*

import java.io.File

/**
 * Registered under this ARouter path so it can be opened by path rather than by class.
 */
@Route(path = "/inspiration/myinspiration")
class MyInspirationActivity : BaseActivity(){

    /**
     * Tab labels in tab order. updateTitleInfo and the like callback overwrite entries with
     * "label\ncount", so the count shows on a second line of the tab, and index 2 is the liked
     * tab.
     */
    internal var title: Array<String> = arrayOf("画板", "采集", "喜欢", "关注")

    /**
     * Counts from the last server fetch, -1 until the first successful one. Only likeNum is also
     * changed locally, by the liked tab's callback.
     */
    private var likeNum = -1
    private var boardNum = -1
    private var gatherNum = -1
    private var concernNum = -1

    override fun getContentViewId(): Int = R.layout.activity_my_inspiration

    /**
     * Created on the first successful count fetch and reused afterwards, so a refresh only
     * notifies it.
     */
    private var myInspirationAdapter: MyInspirationAdapter? = null
    private var userId: Long = 0
    override fun initView() {
        changeStatusWhite(true)
        val userIdStr: String = SpUtil.getStringSF(this, "userId")
        // A saved userId that is not a number makes toLong throw here, before the back button and
        // tabs are wired.
        userId=userIdStr.toLong()
        // Fragments are added in the same order as title, so list index and tab position match.
        // The boards fragment is also kept in a field because onActivityResult and updateBoards
        // call it directly.
        myDrawingboardFragment = MyDrawingboardFragment()
        // A board count change refetches all four counts rather than adjusting boardNum.
        myDrawingboardFragment.setUpdateDrawingBoardCount(object : MyDrawingboardFragment.UpdateDrawingBoardCount {
            override fun update() {
                updateNum()
            }
        })
        list.add(myDrawingboardFragment)
        myCollectionFragment = MyCollectionFragment()
        myCollectionFragment.setOnGatherChangeListener(object : MyCollectionFragment.OnGatherChangeListener {
            override fun change() {
                updateNum()
            }
        })
        list.add(myCollectionFragment)
        myLikeFragment = MyLikeFragment()
        myLikeFragment.setOnDataChangedListener(object : MyLikeFragment.OnDataChangedListener {
            override fun change() {
                // Lowers the liked count locally with no server call, e.g. "喜欢\n5" becomes
                // "喜欢\n4".
                likeNum -= 1
                title[2] = "喜欢\n$likeNum"
                // Once setupWithViewPager has linked the tab strip, notifying the adapter makes it
                // rebuild its labels from getPageTitle.
                myInspirationAdapter?.notifyDataSetChanged()
            }
        })
        list.add(myLikeFragment)
        list.add(MyInterestFragment())

        fl_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The fetch also creates the pager adapter, so the tabs appear only after the request
        // returns.
        getMyInspir()
        tab_my_inspiration.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Sets the heading to match the selected tab, using the same positions as title.
                when (tab.position) {
                    0 -> tv_my_inspiration.setText("我的画板")
                    1 -> tv_my_inspiration.setText("我的采集")
                    2 -> tv_my_inspiration.setText("我的喜欢")
                    3 -> tv_my_inspiration.setText("我的关注")
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        iv_my_inspiration_add.setOnClickListener {
            DialogUtils(this).showCollectDialog(false, object : DialogUtils.OnChooseCollectListener {
                override fun select(way: Int) {
                    // Ways 2, 3 and 4 start screens whose results onActivityResult handles under
                    // 1002, 1004 and ADD_DRAWBOARD.
                    when (way) {
                        1 -> {
                            //读取本地图片需要读取文件权限
                            PermissionsUtils.getInstance().chekPermissions(this@MyInspirationActivity,
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    AppImageUtils.appImageAlbum(this@MyInspirationActivity, 20)
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showShortToast("您未授予相应权限，暂时无法使用此功能！")
                                }
                            })
                        }
                        2 -> {
                            //拍照需要拍照权限
                            PermissionsUtils.getInstance().chekPermissions(this@MyInspirationActivity,
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA), object : PermissionsUtils.IPermissionsResult {
                                override fun passPermissons() {
                                    // The returned file is kept in chooseFile, which the 1002
                                    // branch reads back as the photo.
                                    chooseFile = AppImageUtils.systemTakePhoto(this@MyInspirationActivity,1002)
                                }

                                override fun forbitPermissons() {
                                    ToastUtils.showShortToast("您未授予相应权限，暂时无法使用此功能！")
                                }
                            })
                        }
                        3 -> {
                            val intent = Intent(this@MyInspirationActivity, SiteAcquisitionActivity::class.java)
                            // Its result comes back under 1004 with a list under "datas" and a
                            // "source" string.
                            startActivityForResult(intent, 1004)
                        }
                        4 -> {
                            // A board made here is only added to the boards tab, and nothing is
                            // gathered into it.
                            startActivityForResult(Intent(this@MyInspirationActivity, AddOrUpdateDrawingboardActivity::class.java), ADD_DRAWBOARD)
                        }
                    }
                }
            })
        }
    }
    /**
     * Fetches the four counts for userId and rewrites the tab titles. updateNum uses it as the
     * refresh path too.
     */
    private fun getMyInspir(){
        RetrofitFactory.getInstance().API().getMyInspirInfo(userId).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<BaseEntity<MyInspir>>() {
            override fun onSuccess(myInspirBaseEntity: BaseEntity<MyInspir>?) {
                if (myInspirBaseEntity != null) {
                    if (myInspirBaseEntity.isSuccess) {
                        if (myInspirBaseEntity.data != null) {
                            // The component order is board, like, concern, gather, while
                            // updateTitleInfo takes board, gather, like, concern. Mixing up either
                            // order puts counts on the wrong tabs.
                            val board = myInspirBaseEntity.data.component1()
                            val like = myInspirBaseEntity.data.component2()
                            val concern = myInspirBaseEntity.data.component3()
                            val gather = myInspirBaseEntity.data.component4()
                            gatherNum = gather
                            likeNum = like
                            boardNum = board
                            concernNum = concern
                            updateTitleInfo(board,gather,like,concern)
                            // The first success wires the pager and tab strip. Later successes
                            // keep the adapter and only notify it so the new titles show.
                            if (myInspirationAdapter == null) {
                                myInspirationAdapter = MyInspirationAdapter(supportFragmentManager)
                                vp_my_inspiration.adapter = myInspirationAdapter
                                tab_my_inspiration.setupWithViewPager(vp_my_inspiration)
                                tab_my_inspiration.tabMode = TabLayout.MODE_SCROLLABLE

                            } else {
                                myInspirationAdapter?.notifyDataSetChanged()
                            }
                        }
                    }else{
                        // A reply that is not a success still shows the tabs, using whatever
                        // labels title already holds.
                        val adapter = MyInspirationAdapter(supportFragmentManager)
                        vp_my_inspiration.adapter = adapter
                        tab_my_inspiration.setupWithViewPager(vp_my_inspiration)
                        tab_my_inspiration.tabMode = TabLayout.MODE_SCROLLABLE
                    }
                }


            }

            // A failed request likewise shows the tabs with the current labels, so the page stays
            // usable without counts.
            override fun onFail(throwable: Throwable) {
                val adapter = MyInspirationAdapter(supportFragmentManager)
                vp_my_inspiration.adapter = adapter
                tab_my_inspiration.setupWithViewPager(vp_my_inspiration)
                tab_my_inspiration.tabMode = TabLayout.MODE_SCROLLABLE
            }

        })
    }
    /**
     * The parameters shadow the count fields. Only the array is written here, and the caller sets
     * the fields.
     */
    private fun updateTitleInfo(boardNum:Int,gatherNum:Int,likeNum:Int,concernNum:Int){
        title[0] = "画板\n$boardNum"
        title[1] = "采集\n$gatherNum"
        title[2] = "喜欢\n$likeNum"
        title[3] = "关注\n$concernNum"
    }
    /**
     * A change reported by a fragment, or a new board, reloads all counts from the server.
     */
    private fun updateNum() {
        getMyInspir()
    }

    override fun initData() {
    }

    /**
     * Pages come from list and titles from title, both read live, so notifyDataSetChanged after
     * editing title refreshes the labels.
     */
    inner class MyInspirationAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            return list[i]
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return title[position]
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsUtils singleton, so the pass or forbid callback given
        // in the add dialog can run.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Photo file from the last camera launch. It stays set after the 1002 result is handled.
     */
    var chooseFile: File? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, even one that needs no board list, first reloads the saved boards from the
        // local database. A null from queryAll throws here.
        myBoards =  myBoardDaoOpe.queryAll(this)!!
        when (requestCode) {
            10 -> {
                //从相册选取，然后弹窗选择画板并采集
                val images: ArrayList<String>? = data?.getStringArrayListExtra("images")
                if (images != null) {
                    // The same list is kept in uploadPics for two reasons: a board created from
                    // the dialog can upload these paths under ADD_AND_GATHER, and the batch
                    // counter in uploadPics knows how many callbacks to wait for.
                    uploadPics = images as MutableList<String?>
                    dialogUi.showChooseBoardList(myBoards, object : DialogUi.OnItemClickListener {
                        override fun click(id: Long?, title: String?) {
                            chooseBoardId = id
                            dialogUi.dismiss()
                            for (item in images) {
                                // The file name is the text after the last slash, e.g.
                                // /sdcard/DCIM/a.jpg gives a.jpg. A path with no slash gives the
                                // whole path, since lastIndexOf returns -1.
                                val lastIndexOf: Int = item.lastIndexOf("/") + 1
                                val fileName: String = item.substring(lastIndexOf)
                                uploadPics(item,fileName)
                            }
                        }

                        // Instead of an existing board the user can create one, and the pick waits
                        // in uploadPics for the ADD_AND_GATHER result.
                        override fun click() {
                            startActivityForResult(Intent(this@MyInspirationActivity, AddOrUpdateDrawingboardActivity::class.java), ADD_AND_GATHER)
                        }

                    })
                }
            }
            1002 -> {
                // chooseFile was set when the camera was launched with request code 1002; a
                // cancelled camera leaves no photo.
                if(resultCode == Activity.RESULT_OK && chooseFile!=null && chooseFile?.absolutePath!=null){
                    val fileName = chooseFile?.name
                    //拍照返回后选择要添加的画板
                    uploadPics.clear()
                    uploadPics.add(chooseFile?.absolutePath)
                    dialogUi.showChooseBoardList(myBoards, object : DialogUi.OnItemClickListener {
                        override fun click(id: Long?, title: String?) {
                            chooseBoardId = id
                            uploadPics(chooseFile?.absolutePath,fileName)
                            dialogUi.dismiss()
                        }
                        override fun click() {
                            startActivityForResult(Intent(this@MyInspirationActivity, AddOrUpdateDrawingboardActivity::class.java), ADD_AND_GATHER)
                        }
                    })
                }
            }
            // This is reached after creating a board from the choose-board dialog. It uploads
            // whatever uploadPics still holds from the earlier pick into the new board, or else
            // gathers the pictures of an earlier web page pick into it.
            ADD_AND_GATHER -> {
                if (data != null) {
                    // Counts are reloaded because a new board now exists, and the new board's id
                    // becomes the target.
                    updateNum()
                    val rowsBean: DrawingBoardBean.RowsBean = data.getSerializableExtra("rowsBean") as DrawingBoardBean.RowsBean
                    chooseBoardId = rowsBean.id
                    dialogUi.dismiss()
                    // Album and camera picks fill uploadPics and a web page pick empties it, so an
                    // empty list means the pending pick is the one in siteGather.
                    if (uploadPics.size > 0) {
                        for (item in uploadPics) {
                            val fileName: String?
                            if(item!=null){
                                // A null entry gets a null file name.
                                val lastIndexOf: Int = item.lastIndexOf("/") + 1
                                fileName = item.substring(lastIndexOf)
                            }else{
                                fileName = null
                            }
                            uploadPics(item,fileName)
                        }
                    } else siteGather?.let { updateBoards(it.first, it.second) }
                }

            }
            ADD_DRAWBOARD -> {
                if (data!=null){
                    updateNum()
                    val rowsBean: DrawingBoardBean.RowsBean = data.getSerializableExtra("rowsBean") as DrawingBoardBean.RowsBean
                    // Adds the new board to the boards tab directly, besides refetching counts.
                    myDrawingboardFragment.addBoard(rowsBean)
                }
            }
            1004->{
                if (data != null) {
                    // Cleared so that a later ADD_AND_GATHER result gathers this web pick rather
                    // than an older local one.
                    uploadPics.clear()
                    val images: List<String> = data.getSerializableExtra("datas") as ArrayList<String>
                    val source = data.getStringExtra("source")
                    // Joins the list by trimming the brackets from ArrayList.toString, e.g. [u1,
                    // u2] gives "u1, u2". It is stored with the source for the ADD_AND_GATHER
                    // branch.
                    siteGather = Pair(images.toString().substring(1, images.toString().length-1), source)
                    dialogUi.showChooseBoardList(myBoards, object : DialogUi.OnItemClickListener {
                        override fun click(id: Long?, title: String?) {
                            chooseBoardId = id
                            dialogUi.dismiss()
                            updateBoards(images.toString().substring(1, images.toString().length-1), source)
                        }

                        override fun click() {
                            startActivityForResult(Intent(this@MyInspirationActivity, AddOrUpdateDrawingboardActivity::class.java), ADD_AND_GATHER)
                        }

                    })
                }
            }

        }
    }

    /**
     * Set in initView. Touching them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var myDrawingboardFragment: MyDrawingboardFragment
    private lateinit var myCollectionFragment: MyCollectionFragment
    private lateinit var myLikeFragment: MyLikeFragment
    private val list: ArrayList<Fragment> = ArrayList()

    /**
     * One dialog shared by every branch, so each click handler dismisses the same instance it was
     * shown from.
     */
    val dialogUi: DialogUi by lazy {
        DialogUi(this@MyInspirationActivity)
    }
    private val myBoardDaoOpe: MyBoardDaoOpe by lazy {
        MyBoardDaoOpe.getInstance()
    }
    /**
     * Board that updateBoards gathers into, set by the chooser dialog or by the ADD_AND_GATHER
     * result.
     */
    private var chooseBoardId: Long? = null

    /**
     * Counts finished upload callbacks, failed ones included, until the count reaches
     * uploadPics.size.
     */
    var picCount = 0
    var picUrls:ArrayList<String> = ArrayList()

    private var chooseBean: MyBoard? = null

    /**
     * Uploads one file. Once callbacks for every entry in uploadPics have returned, it gathers all
     * uploaded addresses into chooseBoardId in one updateBoards call. The batch size is read at
     * each callback, so uploadPics must not change while uploads run.
     */
    fun uploadPics(path: String?, fileName:String?) {
        FileUtils.uploadFiles(File(path),fileName,object : FileUtils.Companion.UploadCallback {
            override fun upload(result: String?) {
                // Counting before checking the result lets a batch finish despite failures. For
                // example, with three picks and one failure the third callback makes picCount 3,
                // and updateBoards gets two addresses.
                picCount++
                if (result == "") {
                    ToastUtils.showShortToast("文件上传失败")
                    Log.i("uploadResult", "failed")
                } else {
                    val gson = Gson();
                    // Only the first entry of the reply's files is used.
                    val uploadBean = gson.fromJson(result, UploadBean::class.java)
                    picUrls.add(uploadBean.files.get(0).fullUrl)
                    Log.i("uploadResult", result)
                }
                if (picCount == uploadPics.size) {
                    // Joined as for a web pick: [a, b] becomes "a, b". If every upload failed, the
                    // joined string is empty.
                    val urls = picUrls.toString().substring(1, picUrls.toString().length-1)
                    // start counting the next batch from scratch
                    picCount = 0
                    picUrls.clear()
                    updateBoards(urls, "")
                }
            }
        })
    }
    /**
     * Saved boards offered by the chooser, reloaded at each activity result.
     */
    private var myBoards: List<MyBoard> = ArrayList()
    /**
     * Local paths of the pending pick, one per expected upload callback.
     */
    private var uploadPics: MutableList<String?> = ArrayList()
    /**
     * Joined addresses and source of the latest web pick. Album and camera picks don't clear it,
     * but it is only used when uploadPics is empty.
     */
    private var siteGather: Pair<String, String>? = null

    private fun addGathersToNewBoard() {
    }

    /**
     * Sends the comma-joined addresses and source to addGather for chooseBoardId. Uploaded files
     * pass an empty source.
     */
    private fun updateBoards(imgIds:String,source:String) {
        RetrofitFactory.getInstance().API()
            .addGather("ins", chooseBoardId, imgIds,"",source)
            .compose(RxScheduler.Obs_io_main())
            .subscribe(object : BaseObserver<BaseEntity<*>>() {
                override fun onSuccess(addGatherInfoReq: BaseEntity<*>?) {
                    // A null reply throws here.
                    val success: Boolean = addGatherInfoReq?.isSuccess!!
                    if (success) {
                        // Reloads the boards tab so the new pictures show. Counts are not
                        // refetched here.
                        myDrawingboardFragment.refresh()
                        ToastUtils.showShortToast("采集成功！")
                    }
                }

                override fun onFail(throwable: Throwable?) {
                }

            })
    }

    /**
     * Request codes for the new-board screen: ADD_DRAWBOARD from the add dialog, ADD_AND_GATHER
     * from the board chooser.
     */
    companion object {
        const val ADD_DRAWBOARD = 1001

        const val ADD_AND_GATHER = 1008
    }

}
