/*
 * Drives the circle tab, reached through the main screen's bottom navigation or hosted on its own,
 * and checks its ViewPager pages against what the server reports. Both tests log in a fresh phone
 * number, wait for the category strip to hold one entry more than the server's category total, and
 * expect seven rows in the dynamic list. The first test walks pages 0, 2 and 3. Page 3 starts
 * VideoActivity, and once its result is handed back the circle pager sits on page 2. The second
 * test leaves for page 3 and comes back, then checks that the lists were not doubled.
 */
package com.fentania.module.circle;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.answer;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.host;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.circle.activity.CircleListActivity;
import com.fentania.module.circle.activity.SearchUsersActivity;
import com.fentania.module.circle.video.VideoActivity;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    /**
     * Looks the list up through the fragment's current view on every call, so a poll sees the list
     * of a rebuilt view rather than one held from before.
     */
    private static RecyclerView list(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /**
     * Runs the main looper 100 ms after switching, so the new page's view exists and is laid out
     * before the caller reads it.
     */
    private static void page(ViewPager pager, int i) {
        pager.setCurrentItem(i);
        idle();
    }

    @Test
    public void tabsShowDynamicAttentionImageTextAndOpenVideo() {
        Backend.login("13900007201");
        MainActivity host = open(MainActivity.class);
        ((BottomNavigationView) host.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_circle);
        idle();
        Fragment fragment = ViewManager.getInstance().getAllFragment().get(0);
        ViewPager pager = fragment.requireView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        int types = data("group/category/").get("total").getAsInt();
        // The strip holds one entry more than the server's category total, e.g. 5 categories give
        // 6 entries; polling covers the request still in flight.
        Backend.until(() -> count(list(fragment, R.id.top_nav)) == 1 + types);
        assertEquals(7, count(list(fragment, R.id.dynamic_list)));

        page(pager, 0);
        RecyclerView users = list(fragment, R.id.rv_recommend_user);
        // row lays the list out at 1080×1920 so its children are created; after that exactly four
        // recommended users are bound as child views.
        row(users, 0);
        assertEquals(4, users.getChildCount());
        page(pager, 2);
        // The article list on page 2 fills asynchronously, so the wait is only for it to be
        // non-empty.
        Backend.until(() -> count(list(fragment, R.id.rv_article_list)) > 0);

        page(pager, 3);
        // Selecting page 3 starts VideoActivity; follow fails unless that was the next screen
        // started, and opens it with the same Intent.
        VideoActivity video = follow(host, VideoActivity.class);
        video.finish();
        // Handing back the finished video screen's result leaves the circle pager on page 2 and
        // the main container pager on its first page.
        answer(host, video);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, ((ViewPager) host.findViewById(R.id.container_pager)).getCurrentItem());

        // Each header icon starts its own screen; follow fails if a different activity was
        // started.
        click(fragment.requireView(), R.id.iv_circle_list);
        follow(host, CircleListActivity.class);
        click(fragment.requireView(), R.id.iv_users_list);
        follow(host, SearchUsersActivity.class);
    }

    @Test
    public void dynamicTabKeepsOneCopyOfItsListsWhenItsViewIsRebuilt() {
        Backend.login("13900007202");
        // The fragment comes from MyViewDelegate under the "circle" key and is hosted in a bare
        // AppCompatActivity, so no main screen or bottom navigation is involved.
        Fragment fragment = new MyViewDelegate().getFragment("circle");
        host(fragment);
        ViewPager pager = fragment.requireView().findViewById(R.id.viewPager);
        int types = data("group/category/").get("total").getAsInt();
        Backend.until(() -> count(list(fragment, R.id.top_nav)) == 1 + types);
        // Going out to page 3 and back to page 0 rebuilds the dynamic page's view; counting seven
        // dynamics afterwards shows the rebuilt view did not append a second copy of its lists.
        page(pager, 3);
        page(pager, 0);
        Backend.until(() -> count(list(fragment, R.id.top_nav)) == 1 + types);
        assertEquals(7, count(list(fragment, R.id.dynamic_list)));
    }
}
