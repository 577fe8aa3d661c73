/*
 * Robolectric tests of InspirationDetailsActivity, opened by picture id with an isMine flag,
 * against the test backend. The helpers open the screen and wait for the author name, make a
 * picture on a new board of the user, and read the first hot page of a picture's comments. The
 * tests like a picture, follow its author, comment, reply, like comments, gather into a board and
 * delete the user's own picture. After each action they compare what the screen shows with what
 * api() reads back from the server.
 */
package com.fentania.module.inspiration.activity;

import static com.fentania.module.Kit.answer;
import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.inspiration.Insp.board;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.inspiration.Insp.dialog;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Backend.offline;
import static com.fentania.module.Kit.open;
import static com.fentania.module.inspiration.Insp.pictures;
import static com.fentania.module.Kit.row;
import static com.fentania.module.inspiration.Insp.send;
import static com.fentania.module.inspiration.Insp.shown;
import static com.fentania.module.Kit.text;
import static com.fentania.module.inspiration.Insp.thumbnails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.circle.CommentBean;
import com.fentania.module.common.entity.db.MyBoard;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.adapter.ReplyAdapter;
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspirationDetailsActivityTest {

    /**
     * A non-empty author name is taken as the sign that the picture details have arrived.
     */
    private static InspirationDetailsActivity details(long id, boolean mine) {
        InspirationDetailsActivity a = open(InspirationDetailsActivity.class, new Intent().putExtra("id", id).putExtra("isMine", mine));
        Backend.until(() -> !text(a, R.id.tv_inspirationdetails_name).isEmpty());
        return a;
    }

    /** A picture on a board of the user, made on the server; answers its id. */
    private static long picture(long me, String description) {
        long boardId = board(me, "pics");
        api().addGather("ins", boardId, Backend.url() + "img/own.png", description, "").blockingFirst();
        // The board is new and holds only this gather, so row 0 is its picture.
        return api().listBoardGathers("ins", 1, 10, boardId).blockingFirst().getData().getRows().get(0).getId();
    }

    private static CommentBean comments(long id, long me) {
        // Page 1 with five rows, in "hot" order, read straight from the server to check what the
        // screen did.
        return api().getGatherCommentList(id, "hot", true, 1, 5, me).blockingFirst().getData();
    }

    @Test
    public void showsAPictureWithItsRecommendationsAndLikesItAndFollowsItsAuthor() {
        long me = login("13900008021");
        // Picture 1 is seeded on the backend with the title and author checked below.
        InspirationDetailsActivity a = details(1, false);
        assertEquals("正方体的明暗", text(a, R.id.tv_inspirationdetails_title));
        assertEquals("林小画", text(a, R.id.tv_inspirationdetails_name));
        Backend.until(() -> count(a.findViewById(R.id.rv_board_show)) > 0 && count(a.findViewById(R.id.rv_gather_show)) > 0);

        click(a, R.id.iv_inspiration_like);
        Backend.until(() -> shown(a, R.id.iv_inspiration_like) == R.drawable.ic_liked_heart);
        // The user is new, so the only like is picture 1.
        assertEquals(1L, api().myLikeList(me, 1, 8).blockingFirst().getData().getRows().get(0).getArticlePic().getId());
        // The follow state loads separately from the details, so the test waits for the button
        // text before clicking it.
        Backend.until(() -> text(a, R.id.tv_concern).equals("+关注"));
        click(a, R.id.tv_concern);
        Backend.until(() -> text(a, R.id.tv_concern).equals("已关注"));
        assertEquals(true, api().isFocusedUser(me, 1L).blockingFirst().getData());
        a.onBackPressed();
        // Going back returns isLike=true in the result intent, and the list screen can pick that
        // up.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isLike", false));

        // a picture among 13 of 风光 (with few others there): a failed load-more of its
        // recommendations ends, and the next one brings the same page
        long board = data("ins/addOrUpdateBoard/?opt=ins&belongCategoryId=32&secret=false&description=&belongUserId=" + me + "&title=views").get("id").getAsLong();
        api().addGather("ins", board, String.join(",", thumbnails(13)), "v", "").blockingFirst();
        long id = api().listBoardGathers("ins", 1, 10, board).blockingFirst().getData().getRows().get(0).getId();
        // The total is read first because the test cannot know how many other pictures share the
        // category.
        int total = api().getRecommendGather(id, "rand", 1, 8).blockingFirst().getData().getTotal();
        InspirationDetailsActivity views = details(id, false);
        RecyclerView list = views.findViewById(R.id.rv_gather_show);
        Backend.until(() -> count(list) == 8);
        failedLoadMore(views.findViewById(R.id.refresh_layout));
        ((SmartRefreshLayout) views.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Two pages of 8 at most: with a total of 12 the list ends at 12, and with 20 it ends at
        // 16.
        Backend.until(() -> count(list) == Math.min(total, 16));
    }

    @Test
    public void commentsLikesACommentRepliesAndPublishesFromTheList() {
        long me = login("13900008022");
        long id = picture(me, "评论用");
        InspirationDetailsActivity a = details(id, false);
        click(a, R.id.tv_inspiration_comment);
        send("好看");
        // The input dialog closes once the comment is sent.
        Backend.until(() -> !dialog().isShowing());
        // Nothing was logged under the "error" tag while sending.
        assertEquals(List.of(), ShadowLog.getLogsForTag("error"));
        assertEquals(1, comments(id, me).getTotal());

        click(a, R.id.iv_inspiration_commentnews);
        Dialog popup = dialog();
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        Backend.until(() -> count(list) == 1);
        // The header counts the comments loaded in the popup.
        assertEquals("1条评论", text(popup.getWindow().getDecorView(), R.id.comment_count));
        click(row(list, 0), R.id.ll_zan);
        // The count of the row updates on the screen, and the server confirms the like on the next
        // line.
        Backend.until(() -> text(row(list, 0), R.id.tv_likenum).equals("1"));
        assertTrue(comments(id, me).getRows().get(0).getLiked());

        for (int n = 1; n <= 2; n++) {
            click(row(list, 0), R.id.tv_comment_content);
            send(n == 1 ? "谢谢" : "还有");
            // A copy of n, because the lambdas below need an effectively final value.
            int replies = n;
            Backend.until(() -> comments(id, me).getRows().get(0).getCommentNum() == replies);
            // closed and opened again, the list comes anew: the reply shows beside those before it
            popup.dismiss();
            click(a, R.id.iv_inspiration_commentnews);
            popup = dialog();
            Backend.until(() -> count(row(list, 0).findViewById(R.id.rv_reply_list)) == replies);
        }
        // tv_temp in the popup starts a new top-level comment, not a reply.
        popup.findViewById(R.id.tv_temp).performClick();
        send("再来一条");
        // The new comment is inserted above, which makes the comment liked earlier row 1.
        Backend.until(() -> count(list) == 2);
        assertEquals(2, comments(id, me).getTotal());
        // the comment below the new one is bound at its new place: its like is taken back there
        click(row(list, 1), R.id.ll_zan);
        Backend.until(() -> text(row(list, 1), R.id.tv_likenum).equals("0"));
    }

    @Test
    public void theMoreRowLoadsTheRestOfTheReplies() {
        long me = login("13900008025");
        long id = picture(me, "回复多");
        // The top comment is made with a raw request, and its id is read from the answer.
        long comment = data("user/pic/comment/add/?picId=" + id + "&userId=" + me + "&content=c").get("id").getAsLong();
        // Nine replies under that comment, linked through commentId.
        for (int i = 0; i < 9; i++) Backend.call("user/pic/comment/add/?picId=" + id + "&userId=" + me + "&content=r" + i + "&commentId=" + comment);
        InspirationDetailsActivity a = details(id, false);
        click(a, R.id.iv_inspiration_commentnews);
        RecyclerView list = dialog().findViewById(R.id.recyclerView);
        Backend.until(() -> count(list) == 1);
        RecyclerView replies = row(list, 0).findViewById(R.id.rv_reply_list);
        // Four rows at first, and the fourth (row 3) carries tv_more.
        assertEquals(4, count(replies));
        click(row(replies, 3), R.id.tv_more);
        // Clicking tv_more on row 3 fills the list to nine rows.
        Backend.until(() -> count(replies) == 9);
        // the row is drawn again once the comment is liked: "more" then goes on with the next page
        click(row(list, 0), R.id.ll_zan);
        Backend.until(() -> text(row(list, 0), R.id.tv_likenum).equals("1"));
        click(row(row(list, 0).findViewById(R.id.rv_reply_list), 8), R.id.tv_more);
        // Looked up again instead of reusing replies, because the like drew the row anew.
        RecyclerView all = row(list, 0).findViewById(R.id.rv_reply_list);
        // Waits until the last row has the custom view type, then checks the count stays at nine.
        Backend.until(() -> all.getAdapter().getItemViewType(count(all) - 1) == ReplyAdapter.TYPE_CUSTOM);
        assertEquals(9, count(all));
    }

    @Test
    public void gathersThePictureIntoOneOfMyBoardsAndKeepsTheBoardsLocally() {
        long me = login("13900008023");
        long boardId = board(me, "mine");
        // Picture 3 is seeded on the backend and belongs to no board of this user.
        InspirationDetailsActivity a = details(3, false);
        click(a, R.id.rtv_inspiration_details_gather);
        // The dialog may not exist yet, so it is checked for null before its list is counted; the
        // recent boards list shows the user's one board.
        Backend.until(() -> dialog() != null && count(dialog().findViewById(R.id.rv_recent_board)) == 1);
        row(dialog().findViewById(R.id.rv_recent_board), 0).performClick();
        Backend.until(() -> pictures(boardId) == 1);
        // Gathering also stores the chosen board in the local table.
        MyBoard kept = MyBoardDaoOpe.getInstance().queryAll(a).get(0);
        assertEquals(boardId, (long) kept.getId());
    }

    @Test
    public void myOwnPictureIsDeletedFromItsEditScreen() {
        long me = login("13900008024");
        long id = picture(me, "我的");
        // opened without the server, the picture never comes: its settings open nothing
        offline(() -> {
            InspirationDetailsActivity none = open(InspirationDetailsActivity.class, new Intent().putExtra("id", id).putExtra("isMine", true));
            click(none, R.id.iv_inspirationdetails_more);
            assertNull(shadowOf(none).getNextStartedActivity());
        });
        InspirationDetailsActivity a = details(id, true);
        click(a, R.id.iv_inspirationdetails_more);
        EditCollectActivity edit = follow(a, EditCollectActivity.class);
        // The edit screen opens with the picture's description filled in.
        assertEquals("我的", text(edit, R.id.ed_gather_desc));
        click(edit, R.id.tv_del_gather);
        dialog().findViewById(R.id.tv_del).performClick();
        Backend.until(edit::isFinishing);
        assertEquals(0, api().getGatherList(me, 1, 10).blockingFirst().getData().getTotal());
        answer(a, edit);
        // Answering the edit's result finishes the details screen and passes delete=true back to
        // its caller.
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("delete", false));
    }
}
