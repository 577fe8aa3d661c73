/*
 * Presents a bottom login sheet. The verify button checks the phone field and requests an SMS
 * code, after which the button greys out and counts down for 60 seconds before offering a resend.
 * The two icons forward fixed codes to a ThirdLoginListener, which must be set with
 * setThirdLoginListener first; while it is null, those clicks do nothing.
 */
package com.fentania.module.common.widget

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.BottomPopupView
import com.fentania.module.common.R
import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseObserver
import com.fentania.module.common.entity.login.SmsObject
import com.fentania.module.common.http.RetrofitFactory
import com.fentania.module.common.http.RxScheduler
import com.fentania.module.common.utils.ToastUtils
import com.fentania.module.common.utils.isMobileNO
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class LoginPopup(context: Context) : BottomPopupView(context) {

    /**
     * Receives 2 from the iv_weixin icon and 3 from the iv_qq icon.
     */
    interface ThirdLoginListener {
        fun login(way: Int)
    }

    private var thirdLoginListener: ThirdLoginListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_login
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<RoundTextView>(R.id.tv_get_verify).setOnClickListener {

            // An empty field and a number failing the isMobileNO check each show a toast and stop
            // before any request is sent.
            if (findViewById<EditText>(R.id.ed_phone).text.isEmpty()) {
                ToastUtils.showShortToast("请输入手机号")
                return@setOnClickListener
            } else if (!findViewById<EditText>(R.id.ed_phone).text.toString().isMobileNO()) {
                ToastUtils.showShortToast("请输入正确的手机号！")
                return@setOnClickListener
            }
            sendVerifyCode(findViewById<EditText>(R.id.ed_phone).text.toString())
        }

        findViewById<ImageView>(R.id.iv_weixin).setOnClickListener {
            if (thirdLoginListener != null) {
                thirdLoginListener?.login(2)
            }
        }

        findViewById<ImageView>(R.id.iv_qq).setOnClickListener {
            if (thirdLoginListener != null) {
                thirdLoginListener?.login(3)
            }
        }
    }

    /**
     * Posts accountId as the string "1", the phone, and usedFor "login"; on failure only the
     * message is logged and the button stays active.
     */
    internal fun sendVerifyCode(phone: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["accountId"] = 1.toString()
        paramsMap["mobile"] = phone
        paramsMap["usedFor"] = "login"
        RetrofitFactory.instance.API().sendSms4Login(paramsMap).compose(RxScheduler.Obs_io_main()).subscribe(object : BaseObserver<SmsObject>() {
            override fun onFail(throwable: Throwable?) {
                Log.i("error", throwable?.message)
            }

            override fun onSuccess(t: BaseEntity<SmsObject>?) {
                if (t!!.isSuccess) {
                    findViewById<RoundTextView>(R.id.tv_get_verify).delegate.strokeColor = Color.parseColor("#CCCCCC")
                    findViewById<RoundTextView>(R.id.tv_get_verify).setTextColor(Color.parseColor("#CCCCCC"))
                    // A new Timer is created for each success; it fires first after 1 s and then
                    // every second.
                    val timer = Timer()
                    var restTime = 60
                    timer.schedule(object : TimerTask() {
                        public override fun run() {
                            // Timer callbacks run off the main thread; view updates must happen on it
                            post {
                                // Shows the count, then decrements it: ticks display 60 down to 2,
                                // and on the sixtieth tick restTime reaches 0 and the text is at
                                // once replaced by the resend label.
                                findViewById<RoundTextView>(R.id.tv_get_verify).setText("${restTime--}秒")
                                if (restTime == 0) {
                                    // Cancelling stops further ticks; the new listener resends to
                                    // the phone captured earlier, not the current text in
                                    // ed_phone.
                                    restTime = 60
                                    timer.cancel()
                                    findViewById<RoundTextView>(R.id.tv_get_verify).delegate.strokeColor = Color.parseColor("#000000")
                                    findViewById<RoundTextView>(R.id.tv_get_verify).setTextColor(Color.parseColor("#000000"))
                                    findViewById<RoundTextView>(R.id.tv_get_verify).text = "重新获取"
                                    findViewById<RoundTextView>(R.id.tv_get_verify).setOnClickListener {
                                        sendVerifyCode(phone)
                                    }
                                } else {
                                    // Each tick of the countdown installs an empty listener, so
                                    // clicks are ignored from the first tick until the count ends.
                                    findViewById<RoundTextView>(R.id.tv_get_verify).setOnClickListener { }
                                }
                            }
                        }
                    }, 1000, 1000)
                }
            }
        })
    }

    fun setThirdLoginListener(thirdLoginListener: ThirdLoginListener) {
        this.thirdLoginListener = thirdLoginListener
    }

    override fun onShow() {
        super.onShow()
    }


    override fun onDismiss() {
        super.onDismiss()
    }
}
