/*
 * Lets the user pick an identity after sign-up and save it, or skip straight to the main screen.
 * initData loads the identity list from the server into a tag layout. Tapping a tag either opens a
 * dialog of its sub-identities, whose callback stores the pick, or stores the tapped identity
 * directly in chooseIdentity. The next button sends that choice with the user id from the
 * "userInfo" extra. On success, it closes every activity registered with ViewManager and routes to
 * /art/main; the skip link does the same without saving. dialog_show builds a separate tag-chooser
 * dialog from a list of strings.
 */
package com.fentania.module.login.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fentania.module.common.base.BaseActivity;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.common.entity.BaseEntity;
import com.fentania.module.common.entity.BaseObserver;
import com.fentania.module.common.entity.mine.Identity;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.common.http.RetrofitFactory;
import com.fentania.module.common.http.RxScheduler;
import com.fentania.module.common.utils.DialogUi;
import com.fentania.module.common.utils.ToastUtils;
import com.fentania.module.login.R;
import com.fentania.module.login.adapter.IdentityAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

/**
 * 创作领域及流派选择界面
 */
public class IdentityActivity extends BaseActivity {

    private Button mbtn_next_identity;
    private TextView mbtv_identity_skipselect;
    /**
     * User passed in from the previous screen; only its id is used, in the update request.
     */
    private UserInfo updateUserInfo;

    private View view;
    private TagFlowLayout flowLayout;
    private TextView flowOk;
    private List<String> list;
    private AlertDialog.Builder dialog;
    private AlertDialog cdialog;

    TagFlowLayout kindFlowLayout;

    /**
     * The identity that will be submitted; null until a tag or sub-identity is chosen, and each
     * later choice replaces it.
     */
    Identity chooseIdentity;

    @SuppressLint("CheckResult")
    @Override
    public void initData() {

        updateUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        RetrofitFactory.getInstance().API().getIdentityList().compose(setThread()).subscribe(new BaseObserver<List<Identity>>() {
            @Override
            protected void onSuccess(BaseEntity<List<Identity>> baseEntity) throws Exception {
                // Only a successful reply fills the layout; otherwise the list stays empty and no
                // message is shown.
                if (baseEntity.isSuccess()){
                    List<Identity> data = baseEntity.getData();
                    kindFlowLayout.setAdapter((new IdentityAdapter(IdentityActivity.this,data)));
                    kindFlowLayout.setOnTagClickListener((view, position, parent) -> {
                        // data is the list from this reply, the same one given to the adapter, so
                        // a tag's position indexes straight into it.
                        Identity identity = data.get(position);
                        List<Identity> subIdentitys = identity.getSubIdentitys();
                        // Identities with children leave the choice to the dialog; chooseIdentity
                        // keeps its previous value until the dialog callback fires.
                        if (subIdentitys.size()>0){
                            new DialogUi(IdentityActivity.this).showSubIdentityList(subIdentitys, new DialogUi.ChooseIdentityCallback() {
                                @Override
                                public void choose(@NotNull Identity chooseIdentity) {
                                    IdentityActivity.this.chooseIdentity = chooseIdentity;
                                }
                            });
                        }else {
                            IdentityActivity.this.chooseIdentity = identity;
                        }
                        return false;
                    });

                }
            }

            @Override
            protected void onFail(Throwable e) throws Exception {
                ToastUtils.showShortToast("网络请求失败");
            }
        });

        mbtv_identity_skipselect.setOnClickListener(v-> {
            // Skipping saves nothing: the registered sign-up screens are closed and the main
            // screen opens directly.
            ViewManager.getInstance().finishAllActivity();
            ARouter.getInstance().build("/art/main").navigation();
        });

        /*提交所选身份*/
        mbtn_next_identity.setOnClickListener(v -> {
            // updateUserInfo does its own navigation, and only when the server accepts the change.
            updateUserInfo();
            ARouter.getInstance().build("/art/homepage");

        });


    }

    private void updateUserInfo() {
        HashMap<String,Object> requestMap = new HashMap<>();
        // chooseIdentity is set only by tapping a tag: without one nothing is sent.
        if (chooseIdentity == null) {
            ToastUtils.showShortToast("请选择身份");
            return;
        }
        requestMap.put("identityId",chooseIdentity.getId());
        requestMap.put("userId",updateUserInfo.getId());
        RetrofitFactory.getInstance().API().updateUserInfo(requestMap)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new BaseObserver<UserInfo>() {
            @Override
            protected void onSuccess(BaseEntity<UserInfo> baseEntity) throws Exception {
                // A reply can arrive and still report failure; only isSuccess leads on, otherwise
                // the user stays here and can retry.
                if (baseEntity.isSuccess()){
                    ViewManager.getInstance().finishAllActivity();
                    ARouter.getInstance().build("/art/main").navigation();
                }else {
                    ToastUtils.showShortToast("更新身份信息失败，请稍后再试");
                }
            }

            @Override
            protected void onFail(Throwable e) throws Exception {
                ToastUtils.showShortToast("网络连接失败，请稍后再试");
            }
        });
    }

    @Override
    public void initView() {
        changeStatusWhite(true);
        // Registered here so that finishAllActivity, on either submit or skip, also closes this
        // screen.
        ViewManager.getInstance().addActivity(this);
        mbtn_next_identity = (Button) findViewById(R.id.btn_next_identity);
        mbtv_identity_skipselect = (TextView) findViewById(R.id.tv_identity_skipselect);
        kindFlowLayout = findViewById(R.id.identity_list);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_identity;
    }


    /*展示对话框*/
    private void dialog_show(List<String> list) {
        /*设置视图*/
        view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);

        /*实例化控件*/
        flowLayout = (TagFlowLayout) view.findViewById(R.id.dialog_flow);
        flowOk = (TextView) view.findViewById(R.id.dialog_ok);

        /*建立Dialog弹窗*/
        dialog = new AlertDialog.Builder(this);
        // cdialog and the inflated view are kept in fields so the tag listeners below can reach
        // the OK button and close the dialog.
        cdialog = dialog.create();
        cdialog.setView(view);
        cdialog.show();

        /*设置弹窗样式大小*/
        Window window = cdialog.getWindow();
        // The window is sized after show, spanning the full width, centered, and only as tall as
        // its content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        /*在dialog上的其他派生标签等*/
        flowLayout.setAdapter(new TagAdapter<String>(list) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated from flow_text without being attached; the adapter returns
                // it for the flow layout to add.
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.flow_text, flowLayout, false);
                textView.setText(list.get(position));
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                // Selected tags turn their flow_name text white; unSelected turns it back to
                // black.
                TextView textView = view.findViewById(R.id.flow_name);
                textView.setTextColor(Color.WHITE);
            }

            @Override
            public void unSelected(int position, View view) {
                TextView textView = view.findViewById(R.id.flow_name);
                textView.setTextColor(Color.BLACK);
            }
        });

        /*派生标签事件*/
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Toast.makeText(IdentityActivity.this, list.get(position), Toast.LENGTH_SHORT).show();
                // Each tag tap rebinds the OK button to the tapped name, so OK reports the most
                // recent tag before closing the dialog. Until a tag is tapped, this code sets no
                // listener on OK.
                shou_text(list.get(position));
                return true;
            }

            private void shou_text(String name) {

                flowOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(IdentityActivity.this, name, Toast.LENGTH_SHORT).show();
                        cdialog.dismiss();
                    }
                });

            }
        });

    }

}
