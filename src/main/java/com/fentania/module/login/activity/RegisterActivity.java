/*
 * Phone-number sign-in screen built on the MVP base. The code button checks the number, asks the
 * presenter to send an SMS and starts a 60-second countdown. The next button checks both fields,
 * then calls the presenter's login. The presenter answers through onReqSmsSuccess, which stores
 * smsObject and unlocks login, and through onSuccess, which saves the session and picks the next
 * screen. initData needs the views that initView assigns, and the presenter it attaches is
 * detached in onDestroy.
 */
package com.fentania.module.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.fentania.module.common.base.BaseMvpActivity;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.common.entity.BaseEntity;
import com.fentania.module.common.entity.login.LoginUserInfo;
import com.fentania.module.common.entity.login.SmsObject;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.common.utils.SpUtil;
import com.fentania.module.common.utils.ToastUtils;
import com.fentania.module.common.utils.Utils;
import com.fentania.module.login.R;
import com.fentania.module.login.bean.RerificationCodeBean;
import com.fentania.module.login.contract.LoginContract;
import com.fentania.module.login.mjb.MyGsonUtils;
import com.fentania.module.login.presenter.LoginPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered with ARouter under this path, so ARouter navigation to "/login/register" opens this
 * activity.
 */
@Route(path = "/login/register")
public class RegisterActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    private Button mbtn_next_register;

    private EditText met_register_phone;

    private EditText met_register_verification_code;

    private ImageView miv_register_back;

    private Button mbtn_register_testgetcode;

    private MyCountDownTimer myCountDownTimer;

    /**
     * Stays null until onReqSmsSuccess stores a send-SMS response. The next button refuses to log
     * in while it is null, and nothing clears it afterwards.
     */
    private SmsObject smsObject;

    /**
     * Created in initView and reused by showLoading and hideLoading for every presenter request.
     */
    private ProgressDialog progressDialog;

    private RerificationCodeBean rerificationCodeBean;

    @Override
    public void initData() {
        // Attached before any listener is set, so presenter callbacks always have a view to reach.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);


        miv_register_back.setOnClickListener(v -> {
            finish();
        });

        // Runs 60,000 ms in 1,000 ms ticks. One instance serves every request, and the button
        // cannot be clicked while it runs, so it is never started twice at once.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        mbtn_register_testgetcode.setOnClickListener(v -> {
            String phone = met_register_phone.getText().toString();
            // Only numbers that pass Utils.isMobilePhone send a request. The countdown starts at
            // once, without waiting for the server, so the button stays locked for the full minute
            // even if sending fails.
            if (Utils.isMobilePhone(phone)) {
                mPresenter.sendSms("1", phone, "");
                myCountDownTimer.start();
            } else {
                ToastUtils.showShortToast("请输入正确的手机号");
            }
        });


        mbtn_next_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = met_register_phone.getText().toString();
                String verificationcode = met_register_verification_code.getText().toString();

                // Checks run in order: empty phone, then empty code, then a missing SMS response.
                // Here the phone is only checked for emptiness, not re-validated.
                if (phone.length() == 0) {
                    ToastUtils.showShortToast("手机号不能为空");
                } else if (verificationcode.length() == 0) {
                    ToastUtils.showShortToast("验证码不能为空");
                } else {
                    // Null means no send-SMS response has arrived in this activity instance yet.
                    if (smsObject == null) {
                        ToastUtils.showShortToast("请获取验证码！");
                        return;
                    }

                    // the server checks the code
                    mPresenter.login("1","0",phone,verificationcode);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Inner, not static, so the ticks can reach the code button directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on every tick, so the button stays unclickable until onFinish enables it again.
            mbtn_register_testgetcode.setClickable(false);
            // Integer division shows whole seconds: 45,300 ms left shows 45.
            mbtn_register_testgetcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mbtn_register_testgetcode.setText("重新发送");
            mbtn_register_testgetcode.setClickable(true);
        }
    }

    @Override
    public void initView() {
        mbtn_next_register = findViewById(R.id.btn_next_register);
        met_register_phone = findViewById(R.id.et_register_phone);
        met_register_verification_code = findViewById(R.id.et_register_verification_code);
        miv_register_back = findViewById(R.id.iv_register_back);
        mbtn_register_testgetcode = findViewById(R.id.btn_register_testgetcode);

        progressDialog = new ProgressDialog(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }


    @Override
    public void onSuccess(@NotNull BaseEntity<LoginUserInfo> data) {
        Log.i("LoginUserInfo", data.getData().toString());
        // The numeric id is saved as a string, next to the token below, for later screens to read.
        SpUtil.saveStringSF(this, "userId", String.valueOf(data.getData().getId()));
        ViewManager.getInstance().addActivity(this);
        SpUtil.saveStringSF(this, "token", data.getData().getToken());

        // Branch order matters: an empty birthday goes to the birthday screen first. Otherwise a
        // null identity goes to the identity screen, and only a full profile reaches the main
        // route. The first two branches leave this activity open on the back stack.
        if (data.getData().getBirthday().equals("")) {
            Intent intent = new Intent(RegisterActivity.this, BirthdayActivity.class);
            // Turns LoginUserInfo into UserInfo with a Gson round trip: fields with matching JSON
            // names carry over, and the rest keep their defaults.
            intent.putExtra("userInfo", MyGsonUtils.getBeanByJson(MyGsonUtils.toJson(data.getData()), UserInfo.class));
            startActivity(intent);
        } else {
            if (data.getData().getIdentity() == null) {
                Intent intent = new Intent(RegisterActivity.this, IdentityActivity.class);
                intent.putExtra("userInfo", MyGsonUtils.getBeanByJson(MyGsonUtils.toJson(data.getData()), UserInfo.class));
                startActivity(intent);
            } else {
                // Passes the id as a long extra, then finishes so that back does not return to
                // sign-in.
                ARouter.getInstance().build("/art/main").withLong("userId", data.getData().getId()).navigation();
                finish();
            }
        }


    }

    @Override
    public void onReqSmsSuccess(@NotNull BaseEntity<SmsObject> data) {
        // Setting this field is what lets the next button call login.
        smsObject = data.getData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();

        // white status bar
        StatusBarUtil.setColor(this, Color.WHITE);
    }

    @Override
    public void onError(@Nullable Throwable t) {
        // Every failure shows the same generic toast, and the Throwable is ignored.
        ToastUtils.showShortToast("网络请求失败，请稍后重试！");
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide() keeps the dialog object so showLoading can show it again.
        progressDialog.hide();
    }
}
