/*
 * Collects the user's gender and birth date during sign-up and submits them before moving on to
 * IdentityActivity. The user arrives as the "userInfo" intent extra and supplies the id for the
 * update request. The server's returned user is passed forward under the same key. Gender is kept
 * in sex and the date in birthday, and the next button refuses to submit until both are set.
 * initData attaches listeners to the views that initView binds, so those views must be found
 * first.
 */
package com.fentania.module.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.flyco.roundview.RoundTextView;
import com.fentania.module.common.base.BaseActivity;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.common.entity.BaseEntity;
import com.fentania.module.common.entity.BaseObserver;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.common.http.RetrofitFactory;
import com.fentania.module.common.utils.ToastUtils;
import com.fentania.module.login.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 填写生日
 *
 */
public class BirthdayActivity extends BaseActivity {

    private RadioButton mradio_birthday_sexn;
    private RadioButton mradio_birthday_sexv;
    private TextView met_birthday_date;
    private TimePickerView mTimePickerView;
    //序列化的用户实体类
    private UserInfo userInfo;
    private RoundTextView mbtn_next_birthday;
    /**
     * 0 means no choice yet; the two radio buttons set 1 or 2, and that number is sent as gender.
     */
    private int sex = 0;
    /**
     * Null until a date is picked; set only by the picker callback, in yyyy-MM-dd form.
     */
    String birthday;


    @Override
    public int getContentViewId() {
        return R.layout.activity_birthday;
    }


    @Override
    public void initData() {

        //获取传值
        Intent intent = getIntent();
        // The caller must supply this extra, because its id is needed for the update request
        // below.
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        Log.e("userInfo:", "userInfo:" + userInfo.toString());


        /*提交性别和生日，成功后跳转到IdentityActivity*/
        mbtn_next_birthday.setOnClickListener(v-> {
            // Gender is checked before the date, so with neither set, only the gender toast is
            // shown.
            if (sex == 0) {
                ToastUtils.showShortToast("请选择性别");
            } else if (birthday == null || birthday.equals("")) {
                ToastUtils.showShortToast("请选择出生日期");
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", userInfo.getId());
                map.put("gender", sex);
                map.put("birth", birthday); // yyyy-MM-dd
                RetrofitFactory.getInstance().API().updateUserInfo(map)
                        .compose(setThread())
                        .subscribe(new BaseObserver<UserInfo>() {
                            @Override
                            protected void onSuccess(BaseEntity<UserInfo> baseEntity) throws Exception {
                                // On success the date is also stored locally under userBirth in
                                // the userConfig preferences before moving on.
                                SharedPreferences preferences =  getSharedPreferences("userConfig", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("userBirth", birthday);
                                editor.apply();
                                // Registered with ViewManager so that IdentityActivity's
                                // finishAllActivity closes this screen as well.
                                ViewManager.getInstance().addActivity(BirthdayActivity.this);
                                Intent intent = new Intent(BirthdayActivity.this, IdentityActivity.class);
                                // IdentityActivity reads this updated user back from the same
                                // userInfo extra.
                                intent.putExtra("userInfo",baseEntity.getData());
                                startActivity(intent);
                            }

                            @Override
                            protected void onFail(Throwable e) throws Exception {
                                ToastUtils.showShortToast("更新数据失败，请重试！");
                            }
                        });

            }
        });

        /*radio，设置男女，只能选择1个*/
        mradio_birthday_sexn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons are checked and cleared by hand, so choosing one always clears
                // the other.
                sex = 1;
                mradio_birthday_sexn.setChecked(true);
                mradio_birthday_sexv.setChecked(false);

            }
        });
        mradio_birthday_sexv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                mradio_birthday_sexv.setChecked(true);
                mradio_birthday_sexn.setChecked(false);

            }
        });


        /*日期选择*/
        met_birthday_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The input type is set to TYPE_NULL only while the event is handled, so the field
                // reacts to the touch without bringing up the soft keyboard. The type is then
                // restored.
                int inType = met_birthday_date.getInputType();  //备份隐藏前的EditText的输入类型
                met_birthday_date.setInputType(InputType.TYPE_NULL);
                // The event is handed to the view's own onTouchEvent, which is what runs its click
                // listener that opens the picker.
                met_birthday_date.onTouchEvent(event);
                met_birthday_date.setInputType(inType); //恢复为隐藏前的EditText的输入类型

                return true;
            }
        });

        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setCyclic(true);
        mTimePickerView.setTextSize(4f);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {

                // Locale.CHINA fixes the output so the text matches the value sent as birth; for
                // example, 5 March 1990 becomes 1990-03-05.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String seldate = simpleDateFormat.format(date);
                birthday = seldate;
                met_birthday_date.setText(seldate);
            }
        });
        met_birthday_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickerView.show();
            }
        });

    }


    @Override
    public void initView() {

        mbtn_next_birthday = (RoundTextView) findViewById(R.id.btn_next_birthday);

        mradio_birthday_sexn = (RadioButton) findViewById(R.id.radio_birthday_sexn);
        mradio_birthday_sexv = (RadioButton) findViewById(R.id.radio_birthday_sexv);

        met_birthday_date = (TextView) findViewById(R.id.et_birthday_date);

    }


}
