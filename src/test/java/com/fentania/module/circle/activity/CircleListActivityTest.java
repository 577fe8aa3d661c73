/*
 * Checks the circle list screen for a user who joined circle 3. The screen first shows that one
 * joined circle. Picking the type rows at positions 2 and 3 then reloads the circle list. Every
 * expected count is read from the same server endpoints the screen uses.
 */
package com.fentania.module.circle.activity;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.fentania.module.common.http.RetrofitFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleListActivityTest {

    @Test
    public void showsJoinedCirclesThenTheCirclesOfAPickedType() {
        long me = Backend.login("13900007301");
        // Joining circle 3 makes the joined list hold exactly one entry, whose name is asserted
        // below.
        Backend.call("group/member/join/?groupId=3&userId=" + me);
        CircleListActivity a = open(CircleListActivity.class);
        RecyclerView types = a.findViewById(R.id.rv_circle_type);
        RecyclerView circles = a.findViewById(R.id.rv_circle_list);
        // The type list carries three entries besides the server's categories, e.g. 4 categories
        // give 7 rows.
        Backend.until(() -> count(types) == 3 + data("group/category/").get("total").getAsInt() && count(circles) == 1);
        assertEquals("胶片时光", text(row(circles, 0), R.id.tv_circle_name));

        row(types, 2).performClick();
        // Position 2 lists all circles one page at a time: 10 rows, or the total when fewer than
        // 10 circles exist.
        Backend.until(() -> count(circles) == Math.min(10, data("group/list/?pageIndex=1&pageSize=10").get("total").getAsInt()));
        row(types, 3).performClick();
        // Position 3 maps to the first category the server returns, so the filtered list must
        // match that category's list in size and in first name.
        int cate = data("group/category/").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject inType = data("group/list/?pageIndex=1&pageSize=10&cateId=" + cate);
        Backend.until(() -> count(circles) == inType.get("total").getAsInt());
        assertEquals(inType.getAsJsonArray("rows").get(0).getAsJsonObject().get("name").getAsString(), text(row(circles, 0), R.id.tv_circle_name));
        // the circle's details and the transfer answer are calls Retrofit can make
        assertNotNull(RetrofitFactory.getInstance().API().getCircleDetail(3));
        assertNotNull(RetrofitFactory.getInstance().API().transferConfirm(3, "Y"));
    }
}
