/*
 * Exercises the video screen's pager against the test backend: page 0 lists videos of followed
 * authors, page 1 is the vertical video list, page 2 is the recommend list. Each test logs in with
 * its own mobile so follow state does not carry between tests, reads the expected rows from the
 * same list endpoints the screen uses, and waits on list counts. page() switches the pager and
 * idles, so the new page's fragment is set up before its views are read. Player state is read
 * through reflection on the IjkVideoView fields "playing" and "url".
 */
package com.fentania.module.circle.video;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.answer;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.data;
import static com.fentania.module.Kit.enc;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.host;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.circle.R;
import com.fentania.module.circle.video.fragment.ConcernFragment;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static void page(VideoActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(i);
        // Idling runs the page change and any fragment creation it posts.
        idle();
    }

    @Test
    public void findPageShowsVideosOpensCommentsAndFollowsTheAuthor() {
        long me = Backend.login("13900007501");
        // Built through a controller that is kept so the test can later pause, resume, stop and
        // save the screen.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity a = screen.get();
        // the tab row lets the black screen through under its white titles
        assertEquals(0, Color.alpha(((MaterialShapeDrawable) a.findViewById(R.id.tab_layout).getBackground()).getFillColor().getDefaultColor()));
        RecyclerView list = a.findViewById(R.id.video_list);
        JsonArray videos = data("video/list/?accountId=1&articleType=4&status=Y&pageIndex=1&pageSize=10").getAsJsonArray("rows");
        // The video list must hold the server's first page of up to 10 videos of type 4 with
        // status Y.
        Backend.until(() -> count(list) == videos.size());
        JsonObject author = videos.get(0).getAsJsonObject().getAsJsonObject("belongUser");
        View row = row(list, 0);
        assertEquals(author.get("nickName").getAsString(), text(row, R.id.tv_username));

        click(row, R.id.iv_comment);
        // The comment dialog is found as the latest shown dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_tips));
        click(row, R.id.iv_add_concern);
        // The follow button hides once following succeeds; the server is then asked directly
        // whether the follow holds.
        Backend.until(() -> row.findViewById(R.id.iv_add_concern).getVisibility() == View.GONE);
        assertTrue(Backend.call("user/fans/isFocused/?userId=" + me + "&authorUserId=" + author.get("id").getAsLong()).get("data").getAsBoolean());

        // paused on another tab, the video stays paused when the screen comes back
        IjkVideoView player = (IjkVideoView) ((ViewGroup) row.findViewById(R.id.container)).getChildAt(0);
        page(a, 0);
        screen.pause().resume();
        assertFalse(ReflectionHelpers.<Boolean>getField(player, "playing"));
        // Back on the video list page, the player plays again.
        page(a, 1);
        assertTrue(ReflectionHelpers.<Boolean>getField(player, "playing"));

        // Opening the publish screen, then pausing, stopping and saving the video screen must
        // leave all its rows in the list.
        click(row(list, 0), R.id.iv_push_video);
        follow(a, PushVideoActivity.class);
        screen.pause().stop().saveInstanceState(new Bundle());
        assertEquals(videos.size(), count(list));
    }

    @Test
    public void followingOnALaterFindPageKeepsThatVideoPlaying() {
        Backend.login("13900007504");
        VideoActivity a = open(VideoActivity.class);
        RecyclerView list = a.findViewById(R.id.video_list);
        JsonArray videos = data("video/list/?accountId=1&articleType=4&status=Y&pageIndex=1&pageSize=10").getAsJsonArray("rows");
        Backend.until(() -> count(list) == videos.size());
        // Scrolls to the second video; each check idles first and waits until scrolling has
        // stopped with a single child showing adapter position 1.
        list.smoothScrollToPosition(1);
        Backend.until(() -> {
            idle();
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getChildCount() == 1 && list.getChildAdapterPosition(list.getChildAt(0)) == 1;
        });
        View row = list.getChildAt(0);
        IjkVideoView player = (IjkVideoView) ((ViewGroup) row.findViewById(R.id.container)).getChildAt(0);
        // Following the author of the second video, then idling five times, must leave the same
        // player in the row, still on that video's url and playing.
        click(row, R.id.iv_add_concern);
        Backend.until(() -> row.findViewById(R.id.iv_add_concern).getVisibility() == View.GONE);
        for (int i = 0; i < 5; i++) idle();
        assertEquals(((ViewGroup) list.getChildAt(0).findViewById(R.id.container)).getChildAt(0), player);
        assertEquals(videos.get(1).getAsJsonObject().get("videoPath").getAsString(), ReflectionHelpers.getField(player, "url"));
        assertTrue(ReflectionHelpers.<Boolean>getField(player, "playing"));
    }

    @Test
    public void followPageListsTheVideosOfFollowedAuthors() {
        long me = Backend.login("13900007502");
        // The user follows author 3 before the screen opens, so the follow page has that author's
        // videos, newest first in pages of 12.
        Backend.call("user/fans/addFocus/?userId=" + me + "&authorUserId=3");
        VideoActivity a = open(VideoActivity.class);
        page(a, 0);
        RecyclerView list = a.findViewById(R.id.concern_list);
        JsonObject videos = data("video/list/?accountId=1&articleType=4&authorUserId=3&sort=createTime&pageIndex=1&pageSize=12");
        Backend.until(() -> count(list) == videos.get("total").getAsInt());
        // The row text is the first tag, "#自拍", a space and the title.
        assertEquals("#自拍 " + videos.getAsJsonArray("rows").get(0).getAsJsonObject().get("title").getAsString(), text(row(list, 0), R.id.tv_concern_content));
        assertEquals(1080, row(list, 0).getWidth());
        // shown at once, not through a pager's visibility hint, the page loads too
        RecyclerView alone = host(new ConcernFragment()).findViewById(R.id.concern_list);
        Backend.until(() -> count(alone) == videos.get("total").getAsInt());
    }

    @Test
    public void recommendPageFollowsRefreshesAndOpensAVideo() {
        long me = Backend.login("13900007503");
        VideoActivity a = open(VideoActivity.class);
        page(a, 2);
        RecyclerView list = a.findViewById(R.id.rv_recommend_list);
        // The recommend list expects the server's first page of 8 recommended short videos.
        int recommended = data("video/list/?accountId=1&articleType=4&status=Y&recommend=true&videoType=S&pageIndex=1&pageSize=8").getAsJsonArray("rows").size();
        Backend.until(() -> count(list) == recommended);
        // Follows the first row's author, waits for the label "已关注", then checks the follow on the
        // server.
        click(row(list, 0), R.id.tv_concern_status);
        Backend.until(() -> text(row(list, 0), R.id.tv_concern_status).equals("已关注"));
        long author = data("video/list/?accountId=1&articleType=4&status=Y&recommend=true&videoType=S&pageIndex=1&pageSize=8").getAsJsonArray("rows")
                .get(0).getAsJsonObject().getAsJsonObject("belongUser").get("id").getAsLong();
        assertTrue(Backend.call("user/fans/isFocused/?userId=" + me + "&authorUserId=" + author).get("data").getAsBoolean());
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Video 7 is given two tags, then one, with a refresh after each. The wait looks for the
        // row titled "石膏头像起形" and needs its user info to end in "/ #" plus the tags, first "/
        // #素描,#速写" then "/ #素描"; while that row is not found it answers false and the wait goes
        // on.
        for (String tags : new String[]{"#素描,#速写", "#素描"}) {
            Backend.call("video/addOrUpdate/?id=7&authorUserId=2&tagNames=" + enc(tags));
            refresh.autoRefresh();
            Backend.until(() -> {
                for (int i = 0; i < count(list); i++) {
                    View row = row(list, i);
                    if (text(row, R.id.rv_video_title).equals("石膏头像起形")) return text(row, R.id.tv_user_info).endsWith("/ #" + tags);
                }
                return false;
            });
        }

        // After the detail screen is opened and finished, the pager must still be on the recommend
        // page.
        row(list, 0).performClick();
        VideoDetailActivity detail = follow(a, VideoDetailActivity.class);
        detail.finish();
        answer(a, detail);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());

        // a finger on the back button, where the screen draws it
        View back = a.findViewById(R.id.iv_home);
        // Touch coordinates are the centre of the back button in window coordinates, fed through
        // the decor view as a down and an up, so the touch goes to whatever view lies at that
        // point, as a finger's would.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        // The touch must end the screen.
        assertTrue(a.isFinishing());
    }
}
