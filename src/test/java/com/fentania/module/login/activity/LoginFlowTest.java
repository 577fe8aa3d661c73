/*
 * Walks the start and sign-up flow against the backend. The splash chooses the main screen,
 * registration or identity choice from the stored login and the server's answer. Registration
 * takes the SMS code and logs the new user in, then the birthday and identity screens save to the
 * server before the main screen opens. Other tests cover interest tags, recommended users and the
 * select-all toggle. Each test that needs a user logs in its own mobile number, and results are
 * read back from the server through Ui.user rather than from the app's state.
 */
package com.fentania.module.login.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.login.RecommendUser;
import com.fentania.module.common.entity.login.SmsObject;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.common.utils.SpUtil;
import com.fentania.module.login.R;
import com.fentania.module.main.MainActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() {
        // Makes sure the backend is running before any screen starts; start calls it again.
        Backend.url();
        // The storage permission is granted before every test.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logs in a fresh mobile number and returns the server's copy of that user.
     */
    private static UserInfo newUser(String mobile) {
        return user(Backend.login(mobile));
    }

    @Test
    public void splashWithStoredLoginOpensMainScreen() {
        Backend.login("13800000001");
        start(SplashActivity.class, new Intent());
        // Advances the main looper by four seconds so the splash's delayed steps run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotNull(awaitStart(MainActivity.class));
    }

    @Test
    public void splashWhoseUserRequestFailsGoesToRegistration() {
        Backend.login("13800000001");
        start(SplashActivity.class, new Intent());
        // no server answers from here on
        Backend.offline(() -> {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertNotNull(awaitStart(RegisterActivity.class));
        });
    }

    @Test
    public void splashSendsUserWithoutIdentityToIdentityChoice() {
        long id = Backend.login("13900000011");
        // Only a birth date is set and the identity stays empty, which is the case the splash
        // sends to IdentityActivity.
        Backend.call("user/update/?userId=" + id + "&birth=2001-01-01");
        start(SplashActivity.class, new Intent());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(id, ((UserInfo) awaitStart(IdentityActivity.class).getSerializableExtra("userInfo")).getId());
    }

    @Test
    public void startPageOpensRegistration() {
        start(StartActivity.class, new Intent()).findViewById(R.id.start_mobilephone_login).performClick();
        // next() reads the app-wide start queue, so it sees the start whichever context made it.
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registrationLogsInNewUserAndAsksBirthday() {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_register_phone)).setText("13900000012");
        a.findViewById(R.id.btn_register_testgetcode).performClick();
        // The field becomes non-null once the code request answers.
        Backend.until(() -> ReflectionHelpers.getField(a, "smsObject") != null);
        // the code reaches the phone, not the app
        assertNull(((SmsObject) ReflectionHelpers.getField(a, "smsObject")).getVerificationCode());
        ((EditText) a.findViewById(R.id.et_register_verification_code)).setText(System.getProperty("sms.13900000012"));
        a.findViewById(R.id.btn_next_register).performClick();
        UserInfo user = (UserInfo) awaitStart(BirthdayActivity.class).getSerializableExtra("userInfo");
        assertEquals("13900000012", user(user.getId()).getMobile());
        // Registration stores the userId and a non-empty token in shared preferences.
        assertEquals(String.valueOf(user.getId()), SpUtil.getStringSF(a, "userId"));
        assertFalse(SpUtil.getStringSF(a, "token").isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_register_phone)).setText("13900000013");
        a.findViewById(R.id.btn_register_testgetcode).performClick();
        Backend.until(() -> ReflectionHelpers.getField(a, "smsObject") != null);
        ((EditText) a.findViewById(R.id.et_register_verification_code)).setText("x");
        a.findViewById(R.id.btn_next_register).performClick();
        Backend.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no screen was started after the refused code.
        assertNull(next());
    }

    @Test
    public void birthdaySavesGenderAndDate() {
        UserInfo user = newUser("13900000014");
        BirthdayActivity a = start(BirthdayActivity.class, new Intent().putExtra("userInfo", user));
        // Before anything is chosen, the next button's background colour is 0xFFF30326.
        assertEquals(0xFFF30326, ((GradientDrawable) a.findViewById(R.id.btn_next_birthday).getBackground()).getColor().getDefaultColor());
        a.findViewById(R.id.radio_birthday_sexv).performClick();
        // one tap of a finger on the date field opens the picker
        View date = a.findViewById(R.id.et_birthday_date);
        // A down and an up 50 ms apart at point (1,1) form a single tap on the date field.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        date.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // Ui.click walks the dialog's views and taps the first one that shows "确定"; false would
        // mean no such view handled the click.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        a.findViewById(R.id.btn_next_birthday).performClick();
        awaitStart(IdentityActivity.class);
        // After radio_birthday_sexv is picked, the server holds gender 2.
        assertEquals(2, user(user.getId()).getGender());
        // The date the picker wrote into the field must be the birthday the server saved.
        assertEquals(((EditText) a.findViewById(R.id.et_birthday_date)).getText().toString(), user(user.getId()).getBirthday());
    }

    @Test
    public void identityChoiceSavesTagAndOpensMainScreen() {
        UserInfo user = newUser("13900000015");
        IdentityActivity a = start(IdentityActivity.class, new Intent().putExtra("userInfo", user));
        TagFlowLayout tags = a.findViewById(R.id.identity_list);
        // The flow layout holds 4 identity tags once they have loaded.
        Backend.until(() -> tags.getChildCount() == 4);
        a.findViewById(R.id.btn_next_identity).performClick();
        // Pressing next with no tag chosen gives this toast.
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        assertTrue(click(tags, "画师"));
        a.findViewById(R.id.btn_next_identity).performClick();
        awaitStart(MainActivity.class);
        // The identity screen finishes itself after starting the main screen.
        assertTrue(a.isFinishing());
        assertEquals("画师", user(user.getId()).getIdentity().getName());
    }

    @Test
    public void identitySkipOpensMainScreen() {
        IdentityActivity a = start(IdentityActivity.class, new Intent().putExtra("userInfo", newUser("13900000016")));
        a.findViewById(R.id.tv_identity_skipselect).performClick();
        awaitStart(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void interestShowsCategoriesWithTheirTags() {
        InterestActivity a = start(InterestActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.rv_interest);
        Backend.until(() -> list.getChildCount() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("绘画", ((TextView) row.findViewById(R.id.type_name)).getText().toString());
        TextView tag = (TextView) ((ViewGroup) row.findViewById(R.id.fl_tag)).getChildAt(0);
        tag.performClick();
        assertEquals("素描", tag.getText().toString());
        // A tapped tag turns its text colour to #F30326.
        assertEquals(Color.parseColor("#F30326"), tag.getCurrentTextColor());
        a.findViewById(R.id.next).performClick();
        assertNotNull(awaitStart(MainActivity.class));
    }

    @Test
    public void recommendListsTheUsersNotYetFollowed() {
        long me = Backend.login("13900000017");
        // User 1 is followed first, so the recommend list must leave them out.
        Backend.call("user/fans/addFocus/?userId=" + me + "&authorUserId=1");
        AttentionListActivity a = start(AttentionListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.rv_recommend_people);
        Backend.until(() -> list.getChildCount() > 0);
        List<Long> ids = a.getUsers().stream().map(RecommendUser::getId).collect(Collectors.toList());
        assertEquals(ids.size(), list.getAdapter().getItemCount());
        assertTrue(ids.contains(2L));
        // Neither the followed author nor the user themself may appear among the recommendations.
        assertFalse(ids.contains(1L) || ids.contains(me));
    }

    @Test
    public void selectAllMarksTheHeader() {
        Backend.login("13900000018");
        AttentionListActivity a = start(AttentionListActivity.class, new Intent());
        a.findViewById(R.id.rl_select_all).performClick();
        // getCreatedFromResId tells which drawable resource the icon was built from; a second tap
        // must switch it back.
        assertEquals(R.drawable.ic_selected, shadowOf(((ImageView) a.findViewById(R.id.iv_select_all)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.rl_select_all).performClick();
        assertEquals(R.drawable.ic_unselected, shadowOf(((ImageView) a.findViewById(R.id.iv_select_all)).getDrawable()).getCreatedFromResId());
    }
}
