/*
 * Exercises the article detail screen against the server. It covers loading the article, likes,
 * collects and follows, comments and replies, paging of replies and comments, and opening a
 * recommended article. Most tests create a fresh article with newArticle and seed comments or
 * replies through the server before opening the screen. Each test then polls with Backend.until
 * for the screen to catch up and cross-checks the result through the server's query endpoints.
 * Text is written through the screen's commentDialog. Which element was tapped to open that dialog
 * decides whether the text becomes a comment or a reply.
 */
package com.fentania.module.circle.activity;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTextDetailActivityTest {

    /**
     * Opens the screen for one article, passing the id as a long extra named articleId.
     */
    private static ImageTextDetailActivity article(long id) {
        return open(ImageTextDetailActivity.class, new Intent().putExtra("articleId", id));
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, or 0 while it has none, so
     * a poll can wait for a given icon.
     */
    private static int icon(ImageTextDetailActivity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /**
     * Reads the boolean in the data field of a server check such as isLiked.
     */
    private static boolean yes(String path) {
        return Backend.call(path).get("data").getAsBoolean();
    }

    /** A new published article without comments, by user 2. */
    private static long newArticle() {
        // The nanosecond title is unique enough that the title search right after the add returns
        // this article as its first row.
        String title = "new" + System.nanoTime();
        Backend.call("video/addOrUpdate/?authorUserId=2&articleType=1&status=Y&videoPath=-&title=" + title);
        return data("article/list/?accountId=1&articleType=1&title=" + title).getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsLong();
    }

    /** Writes text into the comment dialog the last tap opened and publishes it. */
    private static void publish(ImageTextDetailActivity a, String text) {
        ((EditText) a.commentDialog.findViewById(R.id.ed_comment_input)).setText(text);
        // commentDialog is whatever dialog the last tap opened, so publish must follow a tap on
        // the comment prompt or on a comment.
        a.commentDialog.findViewById(R.id.tv_publish).performClick();
    }

    private static RecyclerView replies(RecyclerView comments) {
        // The reply list sits inside the first comment's row; row lays the comments out first so
        // that row exists.
        return row(comments, 0).findViewById(R.id.rv_reply_list);
    }

    @Test
    public void showsTheArticleAndLikesCollectsAndFollows() {
        long me = Backend.login("13900007101");
        ImageTextDetailActivity a = article(1);
        // Waits for the initial state of the label and of the black like and default collect
        // icons, so the taps below start from known values.
        Backend.until(() -> text(a, R.id.tv_focus_user).equals("+关注") && icon(a, R.id.iv_zan) == R.drawable.ic_zan_black
                && icon(a, R.id.iv_collect) == R.drawable.ic_collect_default);
        assertEquals("素描入门：从几何体开始", text(a, R.id.tv_article_title));
        assertEquals("陈墨", text(a, R.id.tv_author_name));
        WebView content = a.findViewById(R.id.article_content);
        // The article body reaches the WebView through loadDataWithBaseURL; the poll waits until
        // that call has been made.
        Backend.until(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("五调子"));
        Backend.until(() -> count(a.findViewById(R.id.rv_recommend_article)) > 0 && count(a.findViewById(R.id.rv_article_comment)) > 0);

        click(a, R.id.iv_zan);
        click(a, R.id.iv_collect);
        click(a, R.id.tv_focus_user);
        // After the three taps the label and both red icons show; the server checks below confirm
        // that each tap was stored for this user.
        Backend.until(() -> text(a, R.id.tv_focus_user).equals("已关注") && icon(a, R.id.iv_zan) == R.drawable.ic_zan_red
                && icon(a, R.id.iv_collect) == R.drawable.ic_collect_red);
        assertTrue(yes("user/like/isLiked/?userId=" + me + "&articleId=1"));
        assertTrue(yes("user/collect/isCollected/?userId=" + me + "&articleId=1"));
        assertTrue(yes("user/fans/isFocused/?userId=" + me + "&authorUserId=2"));
    }

    @Test
    public void commentsFirstThenRepliesAndLikesTheComment() {
        long me = Backend.login("13900007102");
        long id = newArticle();
        ImageTextDetailActivity a = article(id);
        // A new article has no comments, so the empty tip shows.
        Backend.until(() -> a.findViewById(R.id.tv_empty_tips).getVisibility() == View.VISIBLE);

        click(a, R.id.tv_comment_warn);
        publish(a, "第一条评论");
        RecyclerView list = a.findViewById(R.id.rv_article_comment);
        // Publishing the first comment gives one row and makes refresh_layout visible.
        Backend.until(() -> count(list) == 1 && a.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
        assertEquals("第一条评论", text(row(list, 0), R.id.tv_comment_content));
        JsonObject comment = data("user/comment/listByAid/?aid=" + id).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(me, comment.getAsJsonObject("belongUser").get("id").getAsLong());

        // Tapping the comment text opens the dialog as a reply to that comment; the reply shows in
        // the row's reply list and on the server under the comment id.
        click(row(list, 0), R.id.tv_comment_content);
        publish(a, "回复一下");
        Backend.until(() -> count(replies(list)) == 1);
        JsonObject reply = data("user/comment/listRplay/?cid=" + comment.get("id").getAsLong()).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("回复一下", reply.get("content").getAsString());
        assertEquals(me, reply.getAsJsonObject("belongUser").get("id").getAsLong());

        click(row(list, 0), R.id.ll_zan);
        // Liking the comment raises its count to 1, and the server then lists the comment as liked
        // for this user.
        Backend.until(() -> text(row(list, 0), R.id.tv_likenum).equals("1"));
        assertTrue(data("user/comment/listByAid/?aid=" + id + "&userId=" + me).getAsJsonArray("rows").get(0).getAsJsonObject().get("liked").getAsBoolean());
    }

    @Test
    public void aReplyAfterANewCommentGoesUnderTheTappedCommentBeforeItsMore() {
        Backend.login("13900007105");
        long id = newArticle();
        // Seeds comment B by user 3 with four replies by user 2 before opening, so B is the only
        // top-level row.
        long b = data("user/comment/add/?aid=" + id + "&userId=3&content=B").get("id").getAsLong();
        for (int i = 1; i <= 4; i++) Backend.call("user/comment/add/?aid=" + id + "&userId=2&content=r" + i + "&commentId=" + b);
        ImageTextDetailActivity a = article(id);
        RecyclerView list = a.findViewById(R.id.rv_article_comment);
        Backend.until(() -> count(list) == 1);
        click(a, R.id.tv_comment_warn);
        publish(a, "A");
        // The new comment A goes first, which moves B to position 1; that is why the reply tap
        // below targets row 1.
        Backend.until(() -> count(list) == 2);

        click(row(list, 1), R.id.tv_comment_content);
        EditText input = a.commentDialog.findViewById(R.id.ed_comment_input);
        // The input is empty and its hint names B's author by nickname, showing that the dialog is
        // set up for a reply to B.
        assertEquals("", input.getText().toString());
        assertEquals("回复" + data("user/getById/?id=3").get("nickName").getAsString() + ":", input.getHint().toString());
        publish(a, "回复B");
        // Five rows result: three earlier replies, the new reply at index 3 and the more link at
        // index 4.
        Backend.until(() -> count(row(list, 1).findViewById(R.id.rv_reply_list)) == 5);
        RecyclerView replies = row(list, 1).findViewById(R.id.rv_reply_list);
        assertTrue(text(row(replies, 3), R.id.tv_reply).endsWith(":回复B"));
        assertEquals("查看更多回复", text(row(replies, 4), R.id.tv_more));
        // A's reply list stays hidden, so the reply did not land under the newly added comment.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rv_reply_list).getVisibility());
        // the rest comes once, without the reply written here
        click(row(replies, 4), R.id.tv_more);
        // Loading the rest turns index 4 into a reply row while the count stays 5; the fourth
        // earlier reply is added and the reply written here is not shown twice.
        Backend.until(() -> row(replies, 4).findViewById(R.id.tv_reply) != null);
        assertEquals(5, count(replies));
    }

    @Test
    public void moreRepliesLoadTheRestOnce() {
        long me = Backend.login("13900007103");
        long id = newArticle();
        // Seeds a root comment with ten replies; the collapsed row shows three replies plus the
        // more link, four rows.
        long cid = data("user/comment/add/?aid=" + id + "&userId=" + me + "&content=root").get("id").getAsLong();
        for (int i = 1; i <= 10; i++) Backend.call("user/comment/add/?aid=" + id + "&userId=" + me + "&content=r" + i + "&commentId=" + cid);
        ImageTextDetailActivity a = article(id);
        RecyclerView list = a.findViewById(R.id.rv_article_comment);
        Backend.until(() -> count(list) == 1);
        // Rebinds the comment row so that its nested reply list is bound before it is counted.
        list.getAdapter().notifyItemChanged(0);
        assertEquals(4, count(replies(list)));
        click(row(replies(list), 3), R.id.tv_more);
        // The first more tap gives 9 rows: eight replies and the more link.
        Backend.until(() -> count(replies(list)) == 9);
        // a like redraws the row; "more" then goes on with the next page
        click(row(list, 0), R.id.ll_zan);
        Backend.until(() -> text(row(list, 0), R.id.tv_likenum).equals("1"));
        // The more link is now at index 8. Even after the like has redrawn the row, the tap still
        // asks for the next page. That page brings all ten replies, and the link is gone.
        click(row(replies(list), 8), R.id.tv_more);
        Backend.until(() -> count(replies(list)) == 10);
        list.getAdapter().notifyItemChanged(0);
        // Rebinding again leaves the count at 10, so the loaded replies survive a rebind.
        assertEquals(10, count(replies(list)));
        assertTrue(text(row(replies(list), 9), R.id.tv_reply).endsWith(":r10"));
    }

    @Test
    public void aFingerPullingUpUnderTheCommentsLoadsTheNextPage() {
        long me = Backend.login("13900007106");
        long id = newArticle();
        // Eleven top-level comments are added. The first page shows five, and the dragged
        // load-more brings the list to ten. The failed load followed by a repeated one brings it
        // to eleven.
        for (int i = 1; i <= 11; i++) Backend.call("user/comment/add/?aid=" + id + "&userId=" + me + "&content=c" + i);
        ImageTextDetailActivity a = article(id);
        RecyclerView list = a.findViewById(R.id.rv_article_comment);
        Backend.until(() -> count(list) == 5);
        NestedScrollView scroll = a.findViewById(R.id.scroll_view);
        // Scrolls to the bottom so the drag below starts beneath the comment list.
        scroll.fullScroll(View.FOCUS_DOWN);
        idle();
        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        // The finger goes down at the horizontal middle, 20 px above the scroll view's bottom
        // edge.
        float x = at[0] + scroll.getWidth() / 2f, y = at[1] + scroll.getHeight() - 20;
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart lift the finger 30 px each, 300 px in all; it is released at that
        // point at 176 ms.
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 176, MotionEvent.ACTION_UP, x, y - 300, 0));
        // Idling inside the poll lets the load-more animation and posted callbacks run until the
        // second page has arrived.
        Backend.until(() -> {
            idle();
            return count(list) == 10;
        });
        // a page whose request failed is asked for again by the next load-more
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Kit.failedLoadMore runs one load-more with the server unreachable; the next autoLoadMore
        // must request that page again and bring in the eleventh comment.
        Kit.failedLoadMore(refresh);
        refresh.autoLoadMore();
        Backend.until(() -> count(list) == 11);
    }

    @Test
    public void aRecommendedArticleOpensWithItsId() {
        Backend.login("13900007104");
        ImageTextDetailActivity a = article(1);
        RecyclerView list = a.findViewById(R.id.rv_recommend_article);
        Backend.until(() -> count(list) > 0);
        // Tapping the first recommended article starts another detail screen, whose title must
        // match the server's first related article.
        row(list, 0).performClick();
        ImageTextDetailActivity next = follow(a, ImageTextDetailActivity.class);
        long id = data("article/listRelateById/?accountId=1&id=1&pageIndex=1&pageSize=5").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsLong();
        String title = data("article/getById/?id=" + id + "&opt=article").get("title").getAsString();
        Backend.until(() -> text(next, R.id.tv_article_title).equals(title));
    }
}
