/*
 * Opens screens that build their content locally and checks what they show. Backend.url is called
 * before each test. Only the circle detail screen is fed data from the server: the newest circle,
 * passed as its circleBean extra. The screens opened at the end without asserts are only checked
 * to start.
 */
package com.fentania.module.circle.activity;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.fentania.module.common.entity.circle.CircleBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderScreensTest {

    @Test
    public void managerTopicAndRankScreensShowWhatTheyBuild() {
        Backend.url();
        CircleManagersActivity managers = open(CircleManagersActivity.class);
        assertEquals("圈子管理员", text(managers, R.id.tv_title));
        RecyclerView grid = managers.findViewById(R.id.rv_managers);
        // Removing row 0 leaves five entries and removing row 4 leaves four, so each tap removes
        // one entry from a grid of six.
        click(row(grid, 0), R.id.iv_remove);
        assertEquals(5, count(grid));
        click(row(grid, 4), R.id.iv_remove);
        assertEquals(4, count(grid));
        ManageTopicsActivity topics = open(ManageTopicsActivity.class);
        assertEquals("话题管理", text(topics, R.id.tv_title));
        assertEquals(9, count(topics.findViewById(R.id.rv_topic_list)));
        RecyclerView ranks = open(TopListActivity.class).findViewById(R.id.rv_top_list);
        assertEquals(10, count(ranks));
        ImageView medal = row(ranks, 0).findViewById(R.id.top_img);
        // The first rank row carries the ic_one drawable, and the row at index 3 shows the rank 4.
        assertEquals(R.drawable.ic_one, shadowOf(medal.getDrawable()).getCreatedFromResId());
        assertEquals("4", text(row(ranks, 3), R.id.tv_top_number));
        assertEquals("管理圈子", text(open(ManageCircleActivity.class), R.id.tv_title));
        open(CircleManagerListActivity.class);
        open(PublishDynamicActivity.class);
        open(TagMainPageActivity.class);
    }

    @Test
    public void circleDetailShowsTheCircleWithItsDynamicAndAttentionPages() {
        Backend.url();
        // Page size 1 sorted by createTime takes a single circle; Gson turns that JSON row into
        // the CircleBean the screen reads from its circleBean extra.
        CircleBean circle = new Gson().fromJson(data("group/list/?pageIndex=1&pageSize=1&sort=createTime").getAsJsonArray("rows").get(0), CircleBean.class);
        CircleDetailActivity a = open(CircleDetailActivity.class, new Intent().putExtra("circleBean", circle));
        assertEquals(circle.getName(), text(a, R.id.tv_circle_name));
        RecyclerView dynamics = a.findViewById(R.id.rv_circle_detail);
        // The detail list shows seven dynamic rows for this circle.
        assertEquals(7, count(dynamics));
        click(row(dynamics, 0), R.id.iv_more);
        // Runs the looper 300 ms so the dialog opened by the more icon is shown before its list of
        // six entries is counted.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(6, count(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // After switching to page 1, the pager holds two page views.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getChildCount());
    }
}
