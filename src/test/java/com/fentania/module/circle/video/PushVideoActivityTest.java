/*
 * Tests the video publishing screen and its tag picker against the test backend. search() types a
 * keyword, steps the main looper past the search delay and waits until the add-tag text turns
 * black, taken as the sign that the answer arrived; tags() builds the intent extra the publish
 * screen passes to the picker, placeholder included. The first test walks the whole publish flow
 * (title, a picked clip file, one tag, one circle, send) and then reads the new video back from
 * the server; the other two run the tag picker alone and check the tag list it returns.
 */
package com.fentania.module.circle.video;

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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.fentania.module.circle.activity.CircleListActivity;
import com.fentania.module.common.entity.circle.TagBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushVideoActivityTest {

    /** Types into the tag search and waits out its 200 ms delay and the answer. */
    private static void search(AddTagsActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.ed_search_content)).setText(keyword);
        // 300 ms is past the 200 ms delay, so the delayed search fires before the wait starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The wait ends only when the add-tag text turns black.
        Backend.until(() -> ((TextView) a.findViewById(R.id.tv_add_tags)).getCurrentTextColor() == Color.BLACK);
    }

    /** The tags PushVideoActivity hands over: the chosen ones and its "add" placeholder. */
    private static Intent tags(TagBean... chosen) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add
        // would throw UnsupportedOperationException.
        ArrayList<TagBean> tags = new ArrayList<>(Arrays.asList(chosen));
        // The placeholder goes after the chosen tags, with id 0.
        tags.add(new TagBean(0, "#点击添加标签#"));
        return new Intent().putExtra("tags", tags);
    }

    @Test
    public void publishesAVideoWithTitleTagsAndCircle() throws Exception {
        // login answers the user's id; joining group 1 puts that circle into the user's circle
        // list, which the test later expects to hold one row.
        long me = Backend.login("13900007601");
        Backend.call("group/member/join/?groupId=1&userId=" + me);
        PushVideoActivity a = open(PushVideoActivity.class);
        ((EditText) a.findViewById(R.id.ed_title)).setText("我的新视频");
        click(a, R.id.open_video);
        // A 64-byte file in the cache directory stands for the clip, so the screen gets a path to
        // a file that exists.
        File clip = new File(a.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[64]);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(clip.getPath()));
        // Answers the picker the screen started with RESULT_OK and a one-path "selectItems" list.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        click(a, R.id.tv_tag);
        AddTagsActivity tags = follow(a, AddTagsActivity.class);
        // "素" is searched and its first recommended tag chosen; the server record later must show
        // "#素描" as the only tag name.
        search(tags, "素");
        row(tags.findViewById(R.id.rv_recommend_tags), 0).performClick();
        click(tags, R.id.tv_sure);
        // Hands the picker's result back to the publish screen.
        answer(a, tags);

        click(a, R.id.rl_circle_info);
        CircleListActivity circles = follow(a, CircleListActivity.class);
        // Setting the calling activity makes the circle list behave as a screen opened for a
        // result, so its choice can be answered back.
        shadowOf(circles).setCallingActivity(a.getComponentName());
        RecyclerView list = circles.findViewById(R.id.rv_circle_list);
        Backend.until(() -> count(list) == 1);
        row(list, 0).performClick();
        answer(a, circles);
        // The chosen circle's name is shown on the publish screen once the result arrives.
        assertEquals("素描研习社", text(a, R.id.tv_circle_name));

        // The send button; the wait for the screen to finish comes before the server is read.
        click(a, R.id.tv_right);
        Backend.until(a::isFinishing);
        // The newest video of this user with status N is taken as the one just published.
        JsonObject video = data("video/list/?accountId=1&authorUserId=" + me + "&status=N").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("我的新视频", video.get("title").getAsString());
        assertEquals("#素描", video.get("tagNames").getAsString());
        assertEquals("素描研习社", video.getAsJsonObject("belongAppGroup").get("name").getAsString());
    }

    @Test
    public void addsFoundAndNewTagsToThePassedOnesAndConfirms() {
        // nanoTime modulo 1000000 makes a name that differs between runs, for example
        // "#新标签123456", so a server total of exactly 1 for that name shows this run created it.
        String name = "#新标签" + System.nanoTime() % 1000000;
        // The picker opens with one passed tag, "#水彩" with id 2.
        AddTagsActivity a = open(AddTagsActivity.class, tags(new TagBean(2, "#水彩")));
        search(a, "风");
        row(a.findViewById(R.id.rv_recommend_tags), 0).performClick();
        // The search text drops the leading "#", while the tag that is created and returned
        // carries it.
        search(a, name.substring(1));
        click(a, R.id.tv_add_tags);
        // Three tags are shown once the passed, the found and the new tag are all there.
        Backend.until(() -> ((ViewGroup) a.findViewById(R.id.tf_tags)).getChildCount() == 3);
        click(a, R.id.tv_sure);
        // The returned list keeps the passed tag at index 0, then the found one, then the new one.
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("tags");
        assertEquals("#风景", ((TagBean) chosen.get(1)).getName());
        assertEquals(name, ((TagBean) chosen.get(2)).getName());
        assertEquals(1, data("tag/list/?name=" + enc(name)).get("total").getAsInt());
    }

    @Test
    public void passedTagsCanBeConfirmedAsTheyAre() {
        // With no search at all, confirming still ends with RESULT_OK.
        AddTagsActivity a = open(AddTagsActivity.class, tags(new TagBean(2, "#水彩")));
        click(a, R.id.tv_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
