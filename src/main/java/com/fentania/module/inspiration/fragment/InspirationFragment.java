/*
 * Hosts a two-tab screen: a ViewPager shows the classify list at page 0 and the newest list at
 * page 1, with a label and an underline for each tab above it. Tapping a label restyles both
 * labels and moves the pager, and swiping drives the same restyling through onPageSelected, so the
 * labels follow the page either way. A search frame opens the search activity. The selected-tab
 * styling is written out in three places, which must be kept in agreement when any one changes.
 */
package com.fentania.module.inspiration.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.search.SearchInspirActivity;

public class InspirationFragment extends Fragment {
    /**
     * Labels, underlines, pager and search frame are looked up once in onCreateView and captured
     * by the listeners set there.
     */
    private TextView mtv_inspiration_classify, mtv_inspiration_newest;
    private ImageView miv_inspiration_underlinec, miv_inspiration_underlinen;
    private ViewPager mvp_inspiration_pagei;
    private FrameLayout iv_inspiration_seek;

    public InspirationFragment() {

    }

    public static InspirationFragment newInstance() {
        InspirationFragment fragment = new InspirationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_inspiration, null);
        mtv_inspiration_classify = view.findViewById(R.id.tv_inspiration_classify);
        miv_inspiration_underlinec = view.findViewById(R.id.iv_inspiration_underlinec);
        mtv_inspiration_newest = view.findViewById(R.id.tv_inspiration_newest);
        miv_inspiration_underlinen = view.findViewById(R.id.iv_inspiration_underlinen);
        mvp_inspiration_pagei = view.findViewById(R.id.vp_inspiration_pagei);
        iv_inspiration_seek = view.findViewById(R.id.fl_search);
        iv_inspiration_seek.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchInspirActivity.class)));
        //pager中是一个fragman管理一个fragman，所以用孩子；getSupportFragmentManager()一个大管家管理所有；
        InspirationAdapter inspirationAdapter = new InspirationAdapter(getChildFragmentManager());
        // No listener call runs for the page shown first, so until a tab is tapped or swiped the
        // labels keep the styling from the inflated layout.
        mvp_inspiration_pagei.setAdapter(inspirationAdapter);

        mtv_inspiration_classify.setOnClickListener(v -> {
            // Selected tab: 21 sp text, black, its own underline visible; the other tab gets 18
            // sp, grey #cccccc and a hidden underline.
            mtv_inspiration_classify.setTextSize(21);
            mtv_inspiration_newest.setTextSize(18);
            miv_inspiration_underlinec.setVisibility(View.VISIBLE);
            miv_inspiration_underlinen.setVisibility(View.GONE);
            mtv_inspiration_classify.setTextColor(Color.BLACK);
            mtv_inspiration_newest.setTextColor(Color.parseColor("#cccccc"));
            // When the page actually changes, setCurrentItem also fires onPageSelected, which
            // applies the same styling a second time.
            mvp_inspiration_pagei.setCurrentItem(0);
        });
        mtv_inspiration_newest.setOnClickListener(v -> {
            mtv_inspiration_classify.setTextSize(18);
            mtv_inspiration_newest.setTextSize(21);
            miv_inspiration_underlinec.setVisibility(View.GONE);
            miv_inspiration_underlinen.setVisibility(View.VISIBLE);
            mtv_inspiration_newest.setTextColor(Color.BLACK);
            mtv_inspiration_classify.setTextColor(Color.parseColor("#cccccc"));
            mvp_inspiration_pagei.setCurrentItem(1);
        });
        mvp_inspiration_pagei.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only indices 0 and 1 are handled, matching the adapter's count of two; any other
                // index would leave the labels as they are.
                switch (i) {
                    case 0: {
                        mtv_inspiration_classify.setTextSize(21);
                        mtv_inspiration_newest.setTextSize(18);
                        miv_inspiration_underlinec.setVisibility(View.VISIBLE);
                        miv_inspiration_underlinen.setVisibility(View.GONE);
                        mtv_inspiration_classify.setTextColor(Color.BLACK);
                        mtv_inspiration_newest.setTextColor(Color.parseColor("#cccccc"));
                        break;
                    }
                    case 1: {
                        mtv_inspiration_classify.setTextSize(18);
                        mtv_inspiration_newest.setTextSize(21);
                        miv_inspiration_underlinec.setVisibility(View.GONE);
                        miv_inspiration_underlinen.setVisibility(View.VISIBLE);
                        mtv_inspiration_newest.setTextColor(Color.BLACK);
                        mtv_inspiration_classify.setTextColor(Color.parseColor("#cccccc"));
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }

    /**
     * Supplies the pager's pages through the child fragment manager; FragmentPagerAdapter calls
     * getItem only when it has no fragment stored for that position yet.
     */
    class InspirationAdapter extends FragmentPagerAdapter {

        public InspirationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The plain Fragment is only a default for indices other than 0 and 1, which a count
            // of 2 keeps the pager from requesting.
            Fragment fragment = new Fragment();
            switch (i) {
                case 0: {
                    fragment = new ClassifyFragment();
                    break;
                }
                case 1: {
                    fragment = new NewestFragment();
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
