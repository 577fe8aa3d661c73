/*
 * Screen that downloads and installs an APK from the "url" intent extra through InstallUtils. It
 * subscribes to EventBus, and a matching MessageEvent opens a horizontal progress dialog.
 * Registration happens before the download starts, so events posted during updateApk are caught.
 */
package com.fentania.module.login.mjb;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentania.module.login.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownApkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        EventBus.getDefault().register(this);
        // A missing "url" extra passes null straight to updateApk.
        InstallUtils.updateApk(this,getIntent().getStringExtra("url"));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only events whose data equals this fixed string open the dialog, and all other events
        // are ignored.
        if(event.getData().equals("马甲包下载")){
            HProgressDialogUtils.showHorizontalProgressDialog(this, "下载进度", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by isRegistered, so unregister runs only for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
