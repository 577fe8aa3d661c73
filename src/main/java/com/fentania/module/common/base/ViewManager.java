package com.fentania.module.common.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Keeps the tab fragments the module delegates register and a stack of activities to close
 * together.
 */
public class ViewManager {

    private static final ViewManager instance = new ViewManager();

    /**
     * Keyed by index, because the delegates register in no fixed order.
     */
    private final Map<Integer, Fragment> fragments = new TreeMap<>();
    private final Stack<Activity> activities = new Stack<>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        return instance;
    }

    public void addFragment(int index, Fragment fragment) {
        fragments.put(index, fragment);
    }

    /**
     * In index order.
     */
    public List<Fragment> getAllFragment() {
        return new ArrayList<>(fragments.values());
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
