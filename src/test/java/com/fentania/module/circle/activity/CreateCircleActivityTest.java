/*
 * Creates a circle through the create screen end to end. The avatar goes through the gallery pick
 * and the crop screen, and the type comes back from CircleTypeListActivity. The saved circle is
 * then read from the server to check its name, type, owner and avatar. The same screen, opened
 * with the detail screen's circleBean extra, renames that circle. A second test checks that the
 * taken-name flag toggles when the name field loses focus.
 */
package com.fentania.module.circle.activity;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.answer;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.enc;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreateCircleActivityTest {

    /**
     * Native graphics mode lets Kit.picture and the crop screen work on real bitmap pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createsACircleWithAvatarNameAndTypeThenShowsIt() throws Exception {
        long me = Backend.login("13900007401");
        CreateCircleActivity a = open(CreateCircleActivity.class);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, R.id.ll_header);
        // The header tap shows a dialog; its gallery entry starts the pick that is answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        File avatar = new File(a.getCacheDir(), "avatar.png");
        Kit.picture(avatar);
        // Answers the pick Intent with an OK result pointing at the PNG just written; the screen
        // then starts the crop screen, which Kit.crop drives and answers.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));
        Kit.crop(a);
        // The circle_header view turns visible once the cropped picture is in place.
        Backend.until(() -> a.findViewById(R.id.circle_header).getVisibility() == View.VISIBLE);

        // The nanosecond suffix makes a clash with names from earlier runs unlikely, so the name
        // queries below find this circle.
        String name = "新圈子" + System.nanoTime() % 1000000;
        ((EditText) a.findViewById(R.id.ed_circle_name)).setText(name);
        click(a, R.id.rl_choose_type);
        CircleTypeListActivity typeList = follow(a, CircleTypeListActivity.class);
        RecyclerView types = typeList.findViewById(R.id.rv_topic_type);
        // The type list holds exactly the server's categories, with no extra entries.
        Backend.until(() -> count(types) == data("group/category/").get("total").getAsInt());
        // The name of row 1 is read first, so it can be compared with the type the create screen
        // shows after the result is handed back.
        String type = text(row(types, 1), R.id.tv_type_name);
        row(types, 1).performClick();
        answer(a, typeList);
        assertEquals(type, text(a, R.id.tv_type));

        click(a, R.id.tv_create_circle);
        // Saving finishes the create screen and starts the detail screen, whose Intent carries the
        // saved circle.
        Backend.until(a::isFinishing);
        CircleDetailActivity detail = follow(a, CircleDetailActivity.class);
        assertEquals(name, text(detail, R.id.tv_circle_name));
        // enc URL-encodes the Chinese name for the query string.
        JsonObject circle = data("group/list/?name=" + enc(name)).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(type, circle.getAsJsonObject("belongCategory").get("name").getAsString());
        assertEquals(me, circle.getAsJsonObject("belongUser").get("id").getAsLong());
        // The stored avatar URL contains CROP_, so it names the cropped file rather than the raw
        // pick.
        assertTrue(circle.get("avatarUrl").getAsString().contains("CROP_"));

        // editing keeps the avatar and type: a new name alone is saved
        CreateCircleActivity edit = open(CreateCircleActivity.class, new Intent().putExtra("circleBean", detail.getIntent().getSerializableExtra("circleBean")));
        ((EditText) edit.findViewById(R.id.ed_circle_name)).setText(name + "改");
        // Only the name changed; exactly one circle must now carry the new name.
        click(edit, R.id.tv_create_circle);
        Backend.until(edit::isFinishing);
        assertEquals(1, data("group/list/?name=" + enc(name + "改")).get("total").getAsInt());
    }

    @Test
    public void aTakenNameIsFlaggedWhenTheFieldLosesFocus() {
        Backend.login("13900007402");
        CreateCircleActivity a = open(CreateCircleActivity.class);
        EditText field = a.findViewById(R.id.ed_circle_name);
        field.setText("素描研习社");
        // Calls the focus listener directly with hasFocus false, as leaving the field would, so
        // the screen checks the name with the server.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        // 素描研习社 is already a circle name, so exist_name shows; an unused name hides it again.
        Backend.until(() -> a.findViewById(R.id.exist_name).getVisibility() == View.VISIBLE);
        field.setText("没人用过的名字");
        field.getOnFocusChangeListener().onFocusChange(field, false);
        Backend.until(() -> a.findViewById(R.id.exist_name).getVisibility() == View.GONE);
    }
}
