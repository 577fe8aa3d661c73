/*
 * Drives the circle tab's image-text feed against the test backend. The test first makes sure the
 * server holds more than ten articles, then opens the main screen, switches to the circle tab and
 * its third inner tab, and finds the feed fragment among the circle fragment's children. It checks
 * the first page of ten against the server's own first row, a load-more that follows a failed page
 * request, a refresh back to one page, and that tapping a row opens the article detail. Expected
 * values come from the same list endpoint the feed uses, so the test holds whatever data the
 * server already has.
 */
package com.fentania.module.circle.fragment;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.circle.CircleFragment;
import com.fentania.module.circle.R;
import com.fentania.module.circle.activity.ImageTextDetailActivity;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTextFragmentTest {

    /**
     * The list endpoint is asked for a single row only to read its "total" field, the number of
     * matching articles.
     */
    private static int total() {
        return data("article/list/?accountId=1&articleType=1&pageIndex=1&pageSize=1").get("total").getAsInt();
    }

    @Test
    public void feedTabLoadsPagesRefreshesAndOpensAnArticle() {
        Backend.url();
        // Adds articles until the total exceeds 10, so the feed has more than one page of 10 for
        // load-more to fetch; n only makes the titles differ. When the server already holds 11 or
        // more, nothing is added.
        for (int n = 0; total() <= 10; n++) {
            Backend.call("video/addOrUpdate/?authorUserId=1&articleType=1&status=Y&videoPath=-&title=feed" + n);
        }
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_circle);
        idle();
        // the feed is the 图文 tab of the circle tab
        CircleFragment circle = (CircleFragment) ViewManager.getInstance().getAllFragment().get(0);
        ((TabLayout) circle.requireView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Lets the tab switch run, so the feed fragment exists and has a view before it is looked
        // up.
        idle();
        // The Optional's get() throws if no ImageTextFragment is among the children, which fails
        // the test early.
        ImageTextFragment feed = (ImageTextFragment) circle.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ImageTextFragment).findFirst().get();
        RecyclerView list = feed.requireView().findViewById(R.id.rv_article_list);
        // The feed's first page is 10 rows.
        Backend.until(() -> count(list) == 10);
        // The server's first row of the same first page of 10 is the expected first feed row.
        JsonObject first = data("article/list/?accountId=1&articleType=1&pageIndex=1&pageSize=10").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), text(row(list, 0), R.id.tv_article_title));

        SmartRefreshLayout refresh = feed.requireView().findViewById(R.id.refresh_layout);
        // a page whose request failed is asked for again by the next load-more
        Kit.failedLoadMore(refresh);
        // The load-more runs after a failed request was arranged; the list must still reach its
        // second page. Math.min covers totals under 20: with 13 articles the list ends at 13 rows,
        // with 30 at 20.
        refresh.autoLoadMore();
        Backend.until(() -> count(list) == Math.min(total(), 20));
        // A refresh replaces the list with the first page again, so the count drops back to 10.
        refresh.autoRefresh();
        Backend.until(() -> count(list) == 10);

        // Tapping the first row must start the detail screen with that article's id; the default
        // of 0 in getLongExtra makes a missing extra fail the check.
        row(list, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.get("id").getAsLong(), intent.getLongExtra("articleId", 0));
    }
}
