/*
 * Entry screen whose only action opens RegisterActivity through an explicit intent when the
 * phone-login image is tapped. initView binds that image before initData attaches its listener.
 */
package com.fentania.module.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.fentania.module.common.base.BaseActivity;
import com.fentania.module.login.R;

@Route(path = "/login/startpage")
public class StartActivity extends BaseActivity {
    private ImageView mmobilephone_login;



    @Override
    public void initData() {
        mmobilephone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this,RegisterActivity.class));
            }
        });
    }

    @Override
    public void initView() {
        mmobilephone_login = findViewById(R.id.start_mobilephone_login);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();

        // Alpha 0 makes the status bar fully transparent over the layout image, and a null view
        // means no view is shifted down to make room.
        StatusBarUtil.setTranslucentForImageView(this,0,null);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_start;
    }
}
