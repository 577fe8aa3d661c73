/*
 * Checks the mine tab of the main screen under Robolectric: a phone number is logged in through
 * Backend, MainActivity is started and its bottom navigation is switched to the mine item. Once
 * the nickname and the four function rows have loaded, the test checks the introduction, clicks
 * rows 1 to 3 and the personal page link, and reads each started intent through next().
 */
package com.fentania.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.base.ViewManager;
import com.fentania.module.common.entity.mine.UserInfo;
import com.fentania.module.main.MainActivity;
import com.fentania.module.mine.activity.PersonalPageActivity;
import com.fentania.module.mine.activity.ProposalActivity;
import com.fentania.module.mine.activity.SettingActivity;
import com.fentania.module.mine.activity.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.fentania.module.main.Ui.*;
import static org.junit.Assert.*;

/**
 * h800dp gives a tall screen, because a RecyclerView only attaches the rows that fit and the wait
 * below needs getChildCount to reach 4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MineFragmentTest {

    @Test
    public void mineTabShowsUserAndOpensItsRows() {
        Backend.login("13800000001");
        MainActivity a = start(MainActivity.class, new Intent());
        ((BottomNavigationView) a.findViewById(com.fentania.module.main.R.id.navigation))
                .setSelectedItemId(com.fentania.module.main.R.id.navigation_mine);
        // Index 3 is the fourth fragment ViewManager holds, which is the mine page here;
        // requireView throws if that fragment has no view yet.
        View page = ViewManager.getInstance().getAllFragment().get(3).requireView();
        TextView nickname = page.findViewById(R.id.tv_nickname);
        RecyclerView rows = page.findViewById(R.id.rl_function);
        Backend.until(() -> "林小画".contentEquals(nickname.getText()) && rows.getChildCount() == 4);
        assertEquals("简介：爱画画的美院学生", ((TextView) page.findViewById(R.id.tv_introduce)).getText().toString());
        Class<?>[] opened = {SettingActivity.class, ProposalActivity.class, WebViewActivity.class};
        // Row 0 is not clicked, and row i must open opened[i - 1], so clicking row 2 has to start
        // ProposalActivity.
        for (int i = 1; i <= 3; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(opened[i - 1].getName(), next().getComponent().getClassName());
        }
        page.findViewById(R.id.tv_personal_page).performClick();
        Intent personal = next();
        assertEquals(PersonalPageActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("林小画", ((UserInfo) personal.getSerializableExtra("userInfo")).getNickName());
    }
}
