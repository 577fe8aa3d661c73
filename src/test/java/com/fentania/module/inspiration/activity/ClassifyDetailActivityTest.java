/*
 * Tests the category detail screen, whose pager shows a category's pictures (gathers) on page 0
 * and its boards on page 1, and the board detail screen. Each test logs in through Insp.login,
 * which also drops the app's local database helper, and checks lists against the app's own server
 * calls. The tests cover following and unfollowing a board, paging that goes on after a failed
 * page request and ends on a full last page, the empty view going away when a category gets its
 * first board, and a reused board row dropping a thumbnail its new board lacks.
 */
package com.fentania.module.inspiration.activity;

import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.reads;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static com.fentania.module.inspiration.Insp.rebound;
import static com.fentania.module.inspiration.Insp.thumbnails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.inspiration.DrawingBoardBean;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.adapter.DrawingBoardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyDetailActivityTest {

    @Test
    public void showsTheGathersAndBoardsOfACategoryAndFollowsABoard() {
        long me = login("13900008013");
        // Category 1 is opened with the name "绘画", which the header must show as given.
        ClassifyDetailActivity a = open(ClassifyDetailActivity.class, new Intent().putExtra("categoryType", "绘画").putExtra("rowsId", 1L));
        assertEquals("绘画", text(a, R.id.tv_category));
        RecyclerView gathers = a.findViewById(R.id.rl_gather_show);
        Backend.until(() -> count(gathers) > 0);
        // The pictures list must hold the server's first page of 12 for category 1.
        assertEquals(api().listGatherByCategory("ins", 1, 12, 1).blockingFirst().getData().getRows().size(), count(gathers));

        ((ViewPager) a.findViewById(R.id.vp_cartoon)).setCurrentItem(1);
        // Idling lets the boards page set up before its list is read.
        idle();
        RecyclerView boards = a.findViewById(R.id.rl_drawingboard_show);
        Backend.until(() -> count(boards) > 0);
        // The expected first row is the first board of the server's first page of 10.
        DrawingBoardBean.RowsBean board = api().listCategoryBoards("ins", 1, 10, 1).blockingFirst().getData().getRows().get(0);
        assertEquals(board.getTitle(), text(row(boards, 0), R.id.tv_drawingborad_title));
        // An unfollowed board reads "+关注"; after the click the label must turn to "已关注" and the
        // server must report the follow.
        assertEquals("+关注", text(row(boards, 0), R.id.tv_drawingborad_attention));
        click(row(boards, 0), R.id.tv_drawingborad_attention);
        Backend.until(() -> text(row(boards, 0), R.id.tv_drawingborad_attention).equals("已关注"));
        assertEquals(true, api().isFocusBoard(me, board.getId()).blockingFirst().getData());

        row(boards, 0).performClick();
        DrawingBoardDetailActivity detail = follow(a, DrawingBoardDetailActivity.class);
        // The board detail opened from the row shows the same title and the followed state.
        Backend.until(() -> text(detail, R.id.tv_board_title).equals(board.getTitle()) && text(detail, R.id.btn_attention).equals("已关注"));
        int pictures = api().listBoardGathers("ins", 1, 10, board.getId()).blockingFirst().getData().getRows().size();
        // Its picture list must hold the board's first page of 10 pictures.
        Backend.until(() -> count(detail.findViewById(R.id.rl_drawingborad_author_show)) == pictures);
        // The second click unfollows; the wait is on the server's answer, not on the label.
        click(detail, R.id.btn_attention);
        Backend.until(() -> !api().isFocusBoard(me, board.getId()).blockingFirst().getData());
    }

    /** Pulls up the list's footer and waits until it reads "加载完成". */
    private static void loadMore(RecyclerView list) {
        // The cast needs the list's direct parent to be the SmartRefreshLayout, or it throws
        // ClassCastException.
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        layout.autoLoadMore();
        reads(layout, "加载完成");
    }

    @Test
    public void fullLastPagesOfPicturesAndBoardsEndTheirLoading() {
        long me = login("13900008014");
        long board = 0;
        // Makes 20 boards for this user in category 42 and keeps the last one's id.
        for (int i = 0; i < 20; i++) {
            board = data("ins/addOrUpdateBoard/?opt=ins&belongCategoryId=42&secret=false&description=&belongUserId="
                    + me + "&title=w" + i).get("id").getAsLong();
        }
        // 24 copies of one picture url go into the last board, exactly two pages of 12.
        api().addGather("ins", board, String.join(",", Collections.nCopies(24, Backend.url() + "img/w.png")), "w", "").blockingFirst();
        ClassifyDetailActivity a = open(ClassifyDetailActivity.class, new Intent().putExtra("categoryType", "手工").putExtra("rowsId", 4L));
        RecyclerView gathers = a.findViewById(R.id.rl_gather_show);
        // The first page of pictures is 12.
        Backend.until(() -> count(gathers) == 12);
        // a failed page of pictures or of boards ends its loading, and the next load-more brings that page
        failedLoadMore((SmartRefreshLayout) gathers.getParent());
        loadMore(gathers);
        Backend.until(() -> count(gathers) == 24);
        // A third load-more after 24 rows still reads "加载完成", and the empty view must not show
        // over a list that has rows.
        loadMore(gathers);
        assertNotEquals(View.VISIBLE, ((View) gathers.getParent().getParent()).findViewById(R.id.rl_empty).getVisibility());

        ((ViewPager) a.findViewById(R.id.vp_cartoon)).setCurrentItem(1);
        idle();
        RecyclerView boards = a.findViewById(R.id.rl_drawingboard_show);
        // Boards page in tens, so 20 boards fill exactly two pages.
        Backend.until(() -> count(boards) == 10);
        failedLoadMore((SmartRefreshLayout) boards.getParent());
        loadMore(boards);
        Backend.until(() -> count(boards) == 20);
        loadMore(boards);

        // the board's pictures: the same
        DrawingBoardDetailActivity detail = open(DrawingBoardDetailActivity.class, new Intent().putExtra("boardId", board));
        RecyclerView pictures = detail.findViewById(R.id.rl_drawingborad_author_show);
        Backend.until(() -> count(pictures) == 10);
        failedLoadMore(detail.findViewById(R.id.refresh_layout));
        ((SmartRefreshLayout) detail.findViewById(R.id.refresh_layout)).autoLoadMore();
        Backend.until(() -> count(pictures) == 20);
    }

    @Test
    public void aCategoryThatGetsItsFirstBoardShowsItOnRefreshWithoutTheEmptyView() {
        long me = login("13900008017");
        // Category 41 starts with no boards, so the boards page first shows its empty view.
        ClassifyDetailActivity a = open(ClassifyDetailActivity.class, new Intent().putExtra("categoryType", "手工").putExtra("rowsId", 41L));
        ((ViewPager) a.findViewById(R.id.vp_cartoon)).setCurrentItem(1);
        idle();
        RecyclerView boards = a.findViewById(R.id.rl_drawingboard_show);
        View empty = ((View) boards.getParent().getParent()).findViewById(R.id.rl_empty);
        Backend.until(() -> empty.getVisibility() == View.VISIBLE);
        // The first board is made on the server while the screen is open; only the refresh brings
        // it in.
        data("ins/addOrUpdateBoard/?opt=ins&belongCategoryId=41&secret=false&description=&belongUserId=" + me + "&title=first");
        ((SmartRefreshLayout) boards.getParent()).autoRefresh();
        Backend.until(() -> count(boards) == 1);
        // Once the board is listed, the empty view must be GONE.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aBoardOfFourPicturesShowsItsThumbnails() {
        login("13900008016");
        DrawingBoardBean.RowsBean board = api().listCategoryBoards("ins", 1, 10, 1).blockingFirst().getData().getRows().get(0);
        // Two more pictures are added to category 1's first board before the screen opens.
        Backend.call("ins/addGather/?opt=ins&boardId=" + board.getId() + "&picUrls=" + Backend.url() + "img/site-1.png," + Backend.url() + "img/site-2.png");
        ClassifyDetailActivity a = open(ClassifyDetailActivity.class, new Intent().putExtra("categoryType", "绘画").putExtra("rowsId", 1L));
        ((ViewPager) a.findViewById(R.id.vp_cartoon)).setCurrentItem(1);
        idle();
        RecyclerView boards = a.findViewById(R.id.rl_drawingboard_show);
        Backend.until(() -> count(boards) > 0);
        View row = row(boards, 0);
        assertEquals(board.getTitle(), text(row, R.id.tv_drawingborad_title));
        // A Glide target tag on the third thumbnail view shows an image load was started into it.
        assertNotNull(row.findViewById(R.id.sl_drawingboard_three).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        // four thumbnails show the first three; the row bound again to a board of one keeps none of them
        DrawingBoardAdapter adapter = new DrawingBoardAdapter(a);
        DrawingBoardBean.RowsBean four = new DrawingBoardBean.RowsBean(), one = new DrawingBoardBean.RowsBean();
        four.getThumbnails().addAll(thumbnails(4));
        one.getThumbnails().addAll(thumbnails(1));
        adapter.setList(new ArrayList<>(List.of(four, one)));
        // rebound binds a row to the four-picture board, waits for the third thumbnail, then binds
        // the same row to the one-picture board; the third slot must then show nothing.
        assertNull(rebound(adapter, boards));
    }
}
