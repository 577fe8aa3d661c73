/*
 * Opens MainActivity the way the splash does, through its ARouter route. It checks that the
 * inspiration tab is selected on page 1 of four, and that picking the mine tab moves the pager to
 * page 3.
 */
package com.fentania.module.main;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fentania.module.Backend;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opened by its route without extras, as the splash does; tabs switch the pages. */
    @Test
    public void tabsShowTheirPages() {
        Backend.login("13800000001");
        // Navigating from the application context records the start intent, which next() hands to
        // start so the activity receives the routed intent.
        ARouter.getInstance().build("/art/main").navigation(app());
        MainActivity a = start(MainActivity.class, next());
        ViewPager pager = a.findViewById(R.id.container_pager);
        BottomNavigationView navigation = a.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_inspiration, navigation.getSelectedItemId());
        assertEquals(1, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.navigation_mine);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
    }
}
