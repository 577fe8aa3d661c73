/*
 * Checks the sketchpad category picker against the server. The first test checks that the row
 * count matches the category total and that a tapped row comes back as the activity result. The
 * second points the API base URL at an unreachable port and expects the same rows, coming from
 * what the app kept after the earlier load. The types helper opens a fresh activity on each call
 * and returns its list only once it has rows.
 */
package com.fentania.module.inspiration.activity;

import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.inspiration.ClassifyBean;
import com.fentania.module.inspiration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SketchpadClassificationActivityTest {

    private static RecyclerView types() {
        RecyclerView list = open(SketchpadClassificationActivity.class).findViewById(R.id.rl_sketchpad_classification_show);
        // Without this wait the list would be read before the category request answers, and the
        // count would be zero.
        Backend.until(() -> count(list) > 0);
        return list;
    }

    @Test
    public void listsTheCategoriesAndReturnsTheChosenOne() {
        login("13900008001");
        RecyclerView types = types();
        assertEquals(data("ins/category/").get("total").getAsInt(), count(types));
        // The name is read before the click so the result can be matched to the row that was
        // tapped.
        String name = text(row(types, 1), R.id.tv_type);
        row(types, 1).performClick();
        SketchpadClassificationActivity a = (SketchpadClassificationActivity) types.getContext();
        assertEquals(name, ((ClassifyBean.RowsEntity) shadowOf(a).getResultIntent().getSerializableExtra("classBean")).getName());
    }

    @Test
    public void withoutTheServerListsTheCopyKeptFromTheLastLoad() {
        login("13900008002");
        RecyclerView online = types();
        // Nothing listens on port 1 of localhost, so the next open can only show stored
        // categories. The online open just above must run first to fill that store.
        System.setProperty("api.base.url", "http://localhost:1/");
        try {
            RecyclerView offline = types();
            assertEquals(count(online), count(offline));
            assertEquals(text(row(online, 0), R.id.tv_type), text(row(offline, 0), R.id.tv_type));
        } finally {
            // Puts the real base URL back even when an assertion fails, so later tests still reach
            // the backend.
            System.setProperty("api.base.url", Backend.url());
        }
    }
}
