/*
 * Main screen reached through the "/art/main" route. A bottom bar of four tabs drives a pager
 * whose pages are the fragments that module delegates register in ViewManager. initView finds the
 * bar, preselects the inspiration tab and attaches the listener, then builds the pager, sizes the
 * tab icons and ends on page 1. Each tab tap resets all four icons, sets the tapped tab's selected
 * drawable and moves the pager to that tab's index, 0 to 3. initData injects the userId extra
 * through ARouter, and activity results are passed on to the share SDK.
 */
package com.fentania.module.main;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.umeng.socialize.UMShareAPI;
import com.fentania.module.common.base.BaseActivity;
import com.fentania.module.common.base.ClassUtils;
import com.fentania.module.common.base.IViewDelegate;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.common.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/art/main")
public class MainActivity extends BaseActivity {
    private NoScrollViewPager mPager;
    private FragmentAdapter mAdapter;
    private List<Fragment> mFragments;//存放fragment
    private BottomNavigationView navigation;

    /**
     * Set from the "userId" intent extra when initData runs ARouter.inject, and left at 0 when
     * that extra is missing.
     */
    @Autowired(name = "userId")
    Long userId = 0L;


    /**
     * Maps each of the four menu ids to a pager index from 0 to 3. Returning true marks the tapped
     * item as selected. Any other id returns false, so the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every icon is cleared first, so only the tapped item shows its selected drawable.
            resetNavigationIcon();
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_circle) {
                item.setIcon(R.drawable.ic_circle_selected);
                mPager.setCurrentItem(0);
                return true;
            }
            if (itemId == R.id.navigation_inspiration) {
                item.setIcon(R.drawable.ic_inspir_selected);
                mPager.setCurrentItem(1);
                return true;
            }
            if (itemId == R.id.navigation_messages) {
                item.setIcon(R.drawable.ic_message_selected);
                mPager.setCurrentItem(2);
                return true;
            }
            if (itemId == R.id.navigation_mine) {
                item.setIcon(R.drawable.ic_mine_selected);
                mPager.setCurrentItem(3);
                return true;
            }
            return false;
        }
    };

    /**
     * Works by menu position, not by id, so the menu must have at least four items and their order
     * must match the icon pairs below; getItem throws for a missing position.
     */
    private void resetNavigationIcon() {
        navigation.getMenu().getItem(0).setIcon(R.drawable.ic_circle_unselected);
        navigation.getMenu().getItem(1).setIcon(R.drawable.ic_inspir_unselected);
        navigation.getMenu().getItem(2).setIcon(R.drawable.ic_message_unselected);
        navigation.getMenu().getItem(3).setIcon(R.drawable.ic_mine_unselected);
    }


    /**
     * Page order follows the list that ViewManager returns. Delegates register the message
     * fragment under key 2 and the mine fragment under key 3, which match the tab indexes used by
     * the listener.
     */
    private void initViewPager() {
        List<Fragment> allFragment = ViewManager.getInstance().getAllFragment();

        mFragments = new ArrayList<>();
        mFragments.addAll(allFragment);

        mPager = (NoScrollViewPager) findViewById(R.id.container_pager);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mAdapter = new FragmentAdapter(fragmentManager, mFragments);

        // The pager's own paging flag is turned off before the adapter is attached; in this class,
        // pages change only through setCurrentItem.
        mPager.setPagerEnabled(false);

        mPager.setAdapter(mAdapter);

        // Reads the navigation field, so initView must assign it before calling initViewPager.
        adjustNavigationIcoSize(navigation);
    }

    /**
     * Resizes each tab's icon by converting dp to pixels with the screen metrics. For example, at
     * a density of 3.0, 20 dp becomes 60 px and 23 dp becomes 69 px, and the cast drops any
     * fraction. Any tab past index 3 keeps its size.
     */
    private void adjustNavigationIcoSize(BottomNavigationView navigation) {
        // The bar's first child is taken to be its menu view; if it is some other view, this cast
        // throws ClassCastException.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);

        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            // The icon is found through the appcompat icon id; if no view has that id,
            // getLayoutParams on the result throws.
            final View iconView = bottomNavigationMenuView.getChildAt(i).findViewById(androidx.appcompat.resources.R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            switch (i) {
                case 0:
                    // 设置圈子Icon的高宽
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    break;
                case 1:
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, metrics);
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, metrics);
                    break;
                case 2:
                    // 设置消息Icon的高宽
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, metrics);
                    // This icon is not square: it is 23 dp tall and 20 dp wide.
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    break;
                case 3:
                    // 设置我的Icon的高宽
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    break;
            }
            // Setting the params again makes the view ask for a new layout at the new size.
            iconView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initView() {
        changeStatusWhite(true);
        navigation = findViewById(R.id.navigation);
        // The listener is not attached yet, so this preselection does not reach it; the page that
        // matches this tab is set directly at the end of this method.
        navigation.setSelectedItemId(R.id.navigation_inspiration);
        // A null tint list draws each icon in its own colors, so the selected and unselected
        // drawables look as they were drawn.
        navigation.setItemIconTintList(null);
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        initViewPager();
        mPager.setCurrentItem(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share SDK so that share or login flows started from this
        // screen receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // 从前个页面获得参数
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bottom_navigation;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * Finds IViewDelegate implementations under the circle module's package and asks the first one
     * for its fragment with an empty path. It returns null when none is found. The three methods
     * below do the same for their own modules.
     */
    private Fragment getCircleFragment() {

        List objects = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "com.fentania.module.circle");
        if (objects == null || objects.isEmpty()) {
            return null;
        } else {
            // Only the first match is used; which one comes first depends on the order ClassUtils
            // returns.
            IViewDelegate viewDelegate = (IViewDelegate) objects.get(0);
            return viewDelegate.getFragment("");
        }
    }

    private Fragment getInspirationFragment() {
        List objects = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "com.fentania.module.inspiration");
        if (objects == null || objects.isEmpty()) {
            return null;
        } else {
            IViewDelegate viewDelegate = (IViewDelegate) objects.get(0);
            return viewDelegate.getFragment("");
        }
    }

    private Fragment getMessageFragment() {
        List objects = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "com.fentania.module.message");
        if (objects == null || objects.isEmpty()) {
            return null;
        } else {
            IViewDelegate viewDelegate = (IViewDelegate) objects.get(0);
            return viewDelegate.getFragment("");
        }
    }

    private Fragment getMineFragment() {
        List objects = ClassUtils.getObjectsWithInterface(this, IViewDelegate.class, "com.fentania.module.mine");
        if (objects == null || objects.isEmpty()) {
            return null;
        } else {
            IViewDelegate viewDelegate = (IViewDelegate) objects.get(0);
            return viewDelegate.getFragment("");
        }
    }
}
