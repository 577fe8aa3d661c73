/*
 * Shows the signed-in user's profile and a one-column menu of feature entries. On lazy load it
 * reads the stored user id, fetches that user's info over the network and fills the avatar,
 * nickname and intro views. The header, the nickname and the two profile buttons open other
 * screens. Each passes the current userInfo under the extra key "userInfo" with request code
 * EDIT_INFO. A UserInfo returned under the same key replaces the held one and refreshes the same
 * views. The nested adapter binds each FunctionBean to a row and routes taps by row position.
 */
package com.fentania.module.mine

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.socialize.bean.SHARE_MEDIA
import com.fentania.module.common.base.LazyloadFragment
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.mine.UserInfo
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.umeng.ThirdLoginUtil
import com.fentania.module.common.utils.SpUtil
import com.fentania.module.common.widget.LoginPopup
import com.fentania.module.mine.activity.EditInfoActivity
import com.fentania.module.mine.activity.PersonalPageActivity
import com.fentania.module.mine.activity.ProposalActivity
import com.fentania.module.mine.activity.SettingActivity
import com.fentania.module.mine.activity.WebViewActivity

class MineFragment : LazyloadFragment() {
    private lateinit var loginPopup: LoginPopup
    /**
     * Null until the fetch succeeds or an edited value comes back, so screens opened before then
     * receive a null extra.
     */
    private var userInfo: UserInfo? = null

    companion object {
        /**
         * Request code shared by every profile screen launched here, so onActivityResult treats
         * results from any of them alike.
         */
        const val EDIT_INFO = 1001

        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_mine
    }

    override fun init() {
        // A single span makes the grid a plain one-column list.
        val glm = GridLayoutManager(context, 1)
        rootView.findViewById<RecyclerView>(R.id.rl_function).layoutManager = glm
        // Entry order matters: FunctionAdapter maps taps by position, so indexes 0 to 3 here must
        // match the branches in its click handler.
        val dataList: MutableList<FunctionBean> = ArrayList()
        dataList.add(FunctionBean("我的灵感", R.drawable.ic_inspiration))
        dataList.add(FunctionBean("设置中心", R.drawable.ic_setting))
        dataList.add(FunctionBean("使用建议", R.drawable.ic_feedback))
        dataList.add(FunctionBean("用户协议及隐私政策", R.drawable.ic_helper))
        rootView.findViewById<RecyclerView>(R.id.rl_function).adapter =
            FunctionAdapter(context!!, dataList)

        rootView.findViewById<com.flyco.roundview.RoundTextView>(R.id.tv_personal_edit)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, EditInfoActivity::class.java)
                    intent.putExtra("userInfo", userInfo)
                    // Launching through the fragment's own startActivityForResult delivers the
                    // result to this fragment's onActivityResult.
                    startActivityForResult(intent, EDIT_INFO)
                }
            })

        rootView.findViewById<com.flyco.roundview.RoundTextView>(R.id.tv_personal_page)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, PersonalPageActivity::class.java)
                    intent.putExtra("userInfo", userInfo)
                    // This page uses the same request code as the edit screen, so whatever it
                    // returns is applied as an edit.
                    startActivityForResult(intent, EDIT_INFO)
                }
            })

        loginPopup = LoginPopup(activity!!)
        loginPopup.setThirdLoginListener(object : LoginPopup.ThirdLoginListener {
            override fun login(loginWay: Int) {
                // Only loginWay 2 starts an authorization; any other value falls through the when
                // and does nothing.
                when (loginWay) {
                    // 2: WeChat login
                    2 -> {
                        ThirdLoginUtil(activity).thirdPartAuthorize(
                            activity,
                            SHARE_MEDIA.WEIXIN
                        )
                    }
                }
            }
        })

        rootView.findViewById<TextView>(R.id.tv_nickname).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(Intent(context, EditInfoActivity::class.java).apply {
                    putExtra("userInfo", userInfo)
                }, EDIT_INFO)
            }
        })

        rootView.findViewById<RoundedImageView>(R.id.iv_header).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(Intent(context, EditInfoActivity::class.java).apply {
                    putExtra("userInfo", userInfo)
                }, EDIT_INFO)
            }
        })
    }

    override fun lazyLoad() {
        getUserData()
    }

    private fun getUserData() {

        // The stored id must be the decimal text of a Long; otherwise toLong throws
        // NumberFormatException before any request is made.
        val id = SpUtil.getStringSF(context, "userId")
        RetrofitFactory.getInstance().API()
            .getUserInfo(id.toLong())
            .compose(RxScheduler.Obs_io_main())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(object : BaseObserver<UserInfo>() {
                override fun onSuccess(t: BaseEntity<UserInfo>?) {
                    // Only a response flagged as successful replaces userInfo and repaints;
                    // otherwise the views keep their previous values.
                    if (t?.isSuccess!!) {
                        userInfo = t!!.data
                        updateUI()
                    }
                }

                override fun onFail(throwable: Throwable?) {
                    // Failures are only logged under the tag "error"; nothing on screen changes.
                    Log.i("error", throwable?.message)
                }
            })
    }

    private fun updateUI() {
        // Reads from the field rather than a parameter, so it must run after userInfo has been
        // assigned.
        Glide.with(this).load(userInfo?.avatarUrl).into(rootView.findViewById<RoundedImageView>(R.id.iv_header))
        rootView.findViewById<TextView>(R.id.tv_nickname).text=userInfo?.nickName
        // Null and empty descriptions both count as length 0 and leave the intro text as it was;
        // "abc" has length 3 and yields 简介：abc.
        if ((userInfo?.description?.length ?: 0) > 0) {
            rootView.findViewById<TextView>(R.id.tv_introduce).text= "简介：" + userInfo?.description
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is accepted; the only gate is that the returning screen supplied an
        // Intent.
        if (requestCode == EDIT_INFO && data != null) {
            // The returned Intent must carry a UserInfo under "userInfo"; a missing extra makes
            // the cast fail.
            userInfo = data.getSerializableExtra("userInfo") as UserInfo
            rootView.findViewById<TextView>(R.id.tv_nickname).text = userInfo?.nickName
            Glide.with(this).load(userInfo?.avatarUrl).into(rootView.findViewById<RoundedImageView>(R.id.iv_header))
            // An empty description skips the update, keeping the earlier intro text on screen.
            if (userInfo?.description != "")
                rootView.findViewById<TextView>(R.id.tv_introduce).text =
                    "简介：" + userInfo?.description
        }
    }

    /**
     * Label text and drawable resource id of one menu row.
     */
    data class FunctionBean(val name: String, val icon: Int)

    /**
     * Holds no state besides the fixed list, and the row count is simply its size.
     */
    class FunctionAdapter(val context: Context, private val beans: List<FunctionBean>) :
        RecyclerView.Adapter<FunctionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
            return FunctionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_function, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return beans.size
        }

        /**
         * The click lambda captures the position at bind time. Row 0 navigates through an ARouter
         * path, and rows 1 to 3 start activities from the adapter's context, so the when mirrors
         * the entry order built in init.
         */
        override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
            val bean = beans[position]
            holder.itemView.findViewById<TextView>(R.id.tv_function).text = bean.name
            holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(bean.icon)
            holder.itemView.setOnClickListener {
                when (position) {
                    0 -> {
                        ARouter.getInstance().build("/inspiration/myinspiration").navigation()
                    }
                    1 -> context.startActivity(Intent(context, SettingActivity::class.java))
                    2 -> context.startActivity(Intent(context, ProposalActivity::class.java))
                    3 -> context.startActivity(Intent(context, WebViewActivity::class.java))
                    4 -> context.startActivity(Intent(context, WebViewActivity::class.java))
                    5 -> context.startActivity(Intent(context, ProposalActivity::class.java))
                }
            }
        }
    }

    /**
     * Bare holder; child views are looked up from itemView on each bind.
     */
    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
