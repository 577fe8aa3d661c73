/*
 * Drives the mine module's activities one at a time under Robolectric, starting each with Ui.start
 * and inspecting it through Robolectric shadows. Tests that need server data log a phone number in
 * through Backend and, after the activity saves, read the stored user back with user(id). Results
 * between activities are passed by hand: the test takes the started intent from the shadow and
 * feeds a result back with callOnActivityResult or receiveResult. Lists fill asynchronously, so
 * rows waits for a given child count before any row is clicked by position.
 */
package com.fentania.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.Kit;
import com.fentania.module.common.entity.mine.Identity;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.common.utils.DataCleanManager;
import com.fentania.module.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The list is returned only once it holds exactly count attached children, so later getChildAt
     * positions refer to loaded rows.
     */
    private static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        Backend.until(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void editInfoSavesNicknameAndChosenSchool() {
        // a user without identity, whose birthday the server sent as null
        long id = Backend.login("13900000031");
        UserInfo user = user(id);
        ReflectionHelpers.setField(user, "birthday", null);
        EditInfoActivity a = start(EditInfoActivity.class, new Intent().putExtra("userInfo", user));
        ((EditText) a.findViewById(R.id.ed_nickname)).setText("小画家");
        a.findViewById(R.id.ed_birthday).performClick();
        // click has to report that it found and pressed a view labelled 确定 in the date dialog,
        // which fills ed_birthday for the final check.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        a.findViewById(R.id.ed_school).performClick();
        // The school field starts SchoolListActivity for a result. The test starts that activity
        // itself from the same intent, picks row 1 of its five schools and hands the result intent
        // back under the same request code.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        SchoolListActivity schools = start(SchoolListActivity.class, pick.intent);
        rows(schools, R.id.rv_school, 5).getChildAt(1).performClick();
        shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        assertEquals("中国美术学院", text(a, R.id.ed_school));
        // tv_right saves the edits; the activity finishes with RESULT_OK, and only after that are
        // the stored fields read back through user(id).
        a.findViewById(R.id.tv_right).performClick();
        Backend.until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("小画家", user(id).getNickName());
        assertEquals("中国美术学院", user(id).getSchoolName());
        assertEquals(text(a, R.id.ed_birthday), user(id).getBirthday());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editInfoUploadsAnAlbumPictureAsAvatar() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        long id = Backend.login("13900000032");
        // Unlike the user in the test above, this one is given identity 3 on the server before the
        // edit screen opens.
        Backend.call("user/update/?userId=" + id + "&identityId=3");
        EditInfoActivity a = start(EditInfoActivity.class, new Intent().putExtra("userInfo", user(id)));
        a.findViewById(R.id.iv_user_header).performClick();
        // The header click opens a chooser dialog; tv_gallery starts the album for a result, which
        // is answered below with a file Uri to the picture Kit.picture writes into the cache dir.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        File picture = new File(a.getCacheDir(), "pick.png");
        Kit.picture(picture);
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).callOnActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Kit.crop(a);
        // The upload counts as done once the activity's own userInfo field, read by reflection,
        // holds an avatar url containing /files/.
        Backend.until(() -> ReflectionHelpers.<UserInfo>getField(a, "userInfo").getAvatarUrl().contains("/files/"));
        a.findViewById(R.id.tv_right).performClick();
        Backend.until(a::isFinishing);
        // The saved avatar must sit under the server's files/ path, for example Backend.url()
        // followed by files/ and a name.
        assertTrue(user(id).getAvatarUrl().startsWith(Backend.url() + "files/"));
    }

    @Test
    public void identityListReturnsTheLeafPicked() {
        IdentityListActivity a = start(IdentityListActivity.class, new Intent());
        rows(a, R.id.rv_school, 4).getChildAt(0).performClick();
        rows(a, R.id.rv_school, 2).getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        assertEquals("大学生", ((Identity) shadowOf(a).getResultIntent().getSerializableExtra("identity")).getName());
    }

    @Test
    public void identityListBackLeavesSecondLevelThenCloses() {
        IdentityListActivity a = start(IdentityListActivity.class, new Intent());
        rows(a, R.id.rv_school, 4).getChildAt(0).performClick();
        rows(a, R.id.rv_school, 2);
        a.onBackPressed();
        rows(a, R.id.rv_school, 4);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingShowsCacheSizeAndOpensAboutUs() {
        SettingActivity a = start(SettingActivity.class, new Intent());
        RecyclerView list = rows(a, R.id.rv_settings, 2);
        assertEquals(DataCleanManager.getTotalCacheSize(a), ((TextView) list.getChildAt(0).findViewById(R.id.cache_size)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsContactAndLoginPopups() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutUsActivity a = start(AboutUsActivity.class, new Intent());
        a.findViewById(R.id.iv_warn).performClick();
        View warn = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) warn.findViewById(R.id.tv_warn)).getText().toString().contains("官方网站"));
        a.findViewById(R.id.iv_art_student).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_weixin));
    }

    @Test
    public void aboutUsShowsLoginPopupAfterThePermissionDialog() {
        AboutUsActivity a = start(AboutUsActivity.class, new Intent());
        a.findViewById(R.id.iv_art_student).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您无法使用第三方登录功能！", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_weixin));
    }

    @Test
    public void proposalAddsAlbumAndCameraPicturesBeforeTheAddTile() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ProposalActivity a = start(ProposalActivity.class, new Intent());
        rows(a, R.id.rv_photo_list, 1).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picture = new File(a.getCacheDir(), "pick.png");
        // An 8x8 PNG is enough for the picture to decode and be shown in its row.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(a).callOnActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView two = rows(a, R.id.rv_photo_list, 2);
        Dialog chooser = ShadowDialog.getLatestDialog();
        two.getChildAt(0).performClick();
        // Clicking a picture row must open no dialog, so the latest dialog is still the chooser
        // from before; only the add tile, now row 1, opens a new one.
        assertSame(chooser, ShadowDialog.getLatestDialog());
        two.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result comes back with null data, so the photo has to be at the EXTRA_OUTPUT
        // Uri the activity chose; copying the PNG there gives the activity a file to read.
        Files.copy(picture.toPath(), a.getContentResolver().openOutputStream(photo));
        shadowOf(a).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        RecyclerView list = rows(a, R.id.rv_photo_list, 3);
        // Images load asynchronously, so each picture row waits for its drawable before its add
        // overlay is checked as GONE; the last row, the add tile, keeps it VISIBLE.
        for (int i = 0; i < 2; i++) {
            ImageView shown = list.getChildAt(i).findViewById(R.id.photo_view);
            Backend.until(() -> shown.getDrawable() != null);
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.rl_add_photo).getVisibility());
        }
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.rl_add_photo).getVisibility());
    }

    @Test
    public void personalPageShowsFourTabsAndEditsTheUser() {
        UserInfo user = user(Backend.login("13800000001"));
        PersonalPageActivity a = start(PersonalPageActivity.class, new Intent().putExtra("userInfo", user));
        assertEquals(4, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        a.findViewById(R.id.tv_editinfo).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen must get the same user, compared by id.
        assertEquals(user.getId(), ((UserInfo) edit.getSerializableExtra("userInfo")).getId());
        // the edited user goes back to the mine tab and into the next edit
        user.setNickName("新名字");
        // receiveResult delivers the edited user to this activity as if EditInfoActivity had
        // returned it for the intent started above.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("userInfo", user));
        assertEquals("新名字", ((UserInfo) shadowOf(a).getResultIntent().getSerializableExtra("userInfo")).getNickName());
        a.findViewById(R.id.tv_editinfo).performClick();
        assertEquals("新名字", ((UserInfo) shadowOf(a).getNextStartedActivityForResult().intent.getSerializableExtra("userInfo")).getNickName());
    }

    @Test
    public void chooseSchoolShowsTitleAndGoesBack() {
        ChooseSchoolActivity a = start(ChooseSchoolActivity.class, new Intent());
        assertEquals("选择学校", text(a, R.id.tv_title));
        a.findViewById(R.id.fl_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectFansAndHistoryShowTheirTitles() {
        MyCollectActivity collect = start(MyCollectActivity.class, new Intent());
        assertEquals("我的收藏", text(collect, R.id.tv_title));
        assertEquals("编辑", text(collect, R.id.tv_right));
        assertEquals("我的粉丝", text(start(MyFansActivity.class, new Intent()), R.id.tv_title));
        VideoHistoryActivity history = start(VideoHistoryActivity.class, new Intent());
        assertEquals("观看历史", text(history, R.id.tv_title));
        // The history adapter must report 11 items right after start, with no wait.
        assertEquals(11, ((RecyclerView) history.findViewById(R.id.video_list)).getAdapter().getItemCount());
    }

    @Test
    public void agreementPageLoadsFromTheServer() {
        String base = Backend.url();
        WebViewActivity a = start(WebViewActivity.class, new Intent());
        assertEquals("用户协议及隐私政策", String.valueOf(a.getSupportActionBar().getTitle()));
        // The WebView is the first child of the content frame and must have loaded agreement.html
        // under the server's base url.
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
