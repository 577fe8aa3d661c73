/*
 * Drives the inspiration fragment from MyViewDelegate through its two pages. The classify list
 * must match the server's category total, and a tapped row opens ClassifyDetailActivity showing
 * that name. The newest tab then moves the pager to page 1, whose rows follow the first gather
 * page, and a tap starts a screen carrying the gather id. A failed load-more is followed by a real
 * one, and with a page size of 10 the eleventh row must be the first row of page 2. Last, the
 * search field opens SearchInspirActivity. Each list is waited on until it has rows before it is
 * read.
 */
package com.fentania.module.inspiration.fragment;

import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.Kit.failedRefresh;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.host;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.inspiration.GatherBean;
import com.fentania.module.inspiration.MyViewDelegate;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.activity.ClassifyDetailActivity;
import com.fentania.module.inspiration.search.SearchInspirActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InspirationFragmentTest {

    @Test
    public void classifyAndNewestPagesOpenTheirScreensAndTheSearch() {
        login("13900008011");
        Fragment fragment = new MyViewDelegate().getFragment("inspiration");
        Activity host = host(fragment);
        idle();
        View v = fragment.requireView();
        RecyclerView classes = v.findViewById(R.id.re_classify_show);
        Backend.until(() -> count(classes) > 0);
        // The expected count comes straight from the API, so the test does not depend on a fixed
        // data set.
        assertEquals(api().listCategory().blockingFirst().getData().getTotal(), count(classes));
        // A failed refresh runs on the classify list's refresh layout before any row is tapped.
        failedRefresh((SmartRefreshLayout) classes.getParent());
        row(classes, 0).performClick();
        assertEquals(text(row(classes, 0), R.id.tv_classify_name), text(follow(host, ClassifyDetailActivity.class), R.id.tv_category));

        click(v, R.id.tv_inspiration_newest);
        idle();
        // Page index 1 is the newest page; index 0 holds the classify list.
        assertEquals(1, ((ViewPager) v.findViewById(R.id.vp_inspiration_pagei)).getCurrentItem());
        RecyclerView newest = v.findViewById(R.id.re_newest_show);
        Backend.until(() -> count(newest) > 0);
        GatherBean.RowsBean first = api().listGather("ins", 1, 10).blockingFirst().getData().getRows().get(0);
        assertEquals(first.getBelongArticle().getTitle(), text(row(newest, 0), R.id.tv_newest_title));
        row(newest, 0).performClick();
        assertEquals(first.getId(), shadowOf(host).getNextStartedActivity().getLongExtra("id", 0));
        // a failed next page ends its loading, and the next load-more brings that page
        failedLoadMore((SmartRefreshLayout) newest.getParent());
        ((SmartRefreshLayout) newest.getParent()).autoLoadMore();
        // More than 10 rows means page 2 has been appended after the first 10.
        Backend.until(() -> count(newest) > 10);
        // Row 10 is the first row of page 2, since indexes 0 to 9 hold page 1. Scrolling brings it
        // among the laid-out rows before it is tapped.
        newest.scrollToPosition(10);
        row(newest, 10).performClick();
        assertEquals(api().listGather("ins", 2, 10).blockingFirst().getData().getRows().get(0).getId(), shadowOf(host).getNextStartedActivity().getLongExtra("id", 0));

        click(v, R.id.fl_search);
        follow(host, SearchInspirActivity.class);
    }
}
