/*
 * Opens the main screen for a logged-in user, switches to the messages tab, and reads the third
 * fragment that ViewManager holds. A user who follows authors sees their four articles with a
 * known first title. A new user who follows nobody sees a tip instead.
 */
package com.fentania.module.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private static View messageTab(String mobile) {
        Backend.login(mobile);
        MainActivity a = start(MainActivity.class, new Intent());
        ((BottomNavigationView) a.findViewById(com.fentania.module.main.R.id.navigation))
                .setSelectedItemId(com.fentania.module.main.R.id.navigation_messages);
        // Index 2 is taken as the messages fragment, matching the tab just selected.
        return ViewManager.getInstance().getAllFragment().get(2).requireView();
    }

    @Test
    public void listsArticlesOfFollowedAuthors() {
        RecyclerView list = messageTab("13800000001").findViewById(R.id.message_list);
        Backend.until(() -> list.getChildCount() > 0);
        // The backend's data holds four articles by the authors this user follows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("字体设计：汉字的骨架", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
    }

    @Test
    public void followingNobodyShowsATip() {
        TextView tip = messageTab("13900000021").findViewById(R.id.message_tip);
        // The tip is read only once it has text, so the check does not run against an empty label.
        Backend.until(() -> tip.getText().length() > 0);
        assertEquals("暂无关注的内容", tip.getText().toString());
    }
}
