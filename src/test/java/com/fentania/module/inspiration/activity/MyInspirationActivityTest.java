/*
 * Robolectric tests of MyInspirationActivity, the tabbed screen of the user's boards, gathers,
 * likes and followed boards, run against the test backend. Helpers read a tab's title, switch the
 * ViewPager, open the liked picture, save a new description through EditCollectActivity, pick from
 * the board chooser and fill in a new board. Results of child screens go back through answer().
 * Where a test builds the screen with an ActivityController, it pauses the screen before handing a
 * result back and resumes it afterwards, which brings the resume path into the test. The
 * assertions compare the lists and tab counts with what api() reads back from the server.
 */
package com.fentania.module.inspiration.activity;

import static com.fentania.module.Kit.answer;
import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.inspiration.Insp.app;
import static com.fentania.module.inspiration.Insp.board;
import static com.fentania.module.inspiration.Insp.counted;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.Kit.failedRefresh;
import static com.fentania.module.inspiration.Insp.dialog;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.Kit.idle;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.reads;
import static com.fentania.module.inspiration.Insp.pictures;
import static com.fentania.module.inspiration.Insp.rebound;
import static com.fentania.module.Kit.row;
import static com.fentania.module.inspiration.Insp.shown;
import static com.fentania.module.Kit.text;
import static com.fentania.module.inspiration.Insp.thumbnails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fentania.module.Backend;
import com.fentania.module.common.entity.db.MyBoard;
import com.fentania.module.common.entity.inspiration.GatherBean;
import com.fentania.module.common.entity.inspiration.MyLikeRow;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.adapter.MyInterestDrawingBoardAdapter;
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyInspirationActivityTest {

    /**
     * A tab title holds the name and its count on two lines, e.g. "关注\n1".
     */
    private static String title(Activity a, int i) {
        return String.valueOf(((TabLayout) a.findViewById(R.id.tab_my_inspiration)).getTabAt(i).getText());
    }

    private static void page(Activity a, int i) {
        ((ViewPager) a.findViewById(R.id.vp_my_inspiration)).setCurrentItem(i);
        // idle() runs the pending work of the switch before the caller looks up views on the new
        // page.
        idle();
    }

    /** Opens the one picture of 喜欢, once it shows as liked. */
    private static InspirationDetailsActivity openTheLiked(Activity a) {
        // Page 2 is 喜欢, as title(a, 2) shows in the tests.
        page(a, 2);
        Backend.until(() -> count(a.findViewById(R.id.rv_my_like)) == 1);
        row(a.findViewById(R.id.rv_my_like), 0).performClick();
        InspirationDetailsActivity detail = follow(a, InspirationDetailsActivity.class);
        // Returns only once the details show the liked heart, so callers start from the liked
        // state.
        Backend.until(() -> shown(detail, R.id.iv_inspiration_like) == R.drawable.ic_liked_heart);
        return detail;
    }

    /** Saves a picture of mine from its ⋯ with a new description and hands the results back. */
    private static void save(Activity a, InspirationDetailsActivity detail, String description) {
        click(detail, R.id.iv_inspirationdetails_more);
        EditCollectActivity edit = follow(detail, EditCollectActivity.class);
        ((EditText) edit.findViewById(R.id.ed_gather_desc)).setText(description);
        click(edit, R.id.tv_save);
        Backend.until(edit::isFinishing);
        // The edit's result goes to the details first, and only then do the details hand their own
        // result to the list; the list depends on that order.
        answer(detail, edit);
        answer(a, detail);
    }

    /** Picks the one board the board chooser of a gathering lists. */
    private static void chooseBoard() {
        // The chooser appears only after the upload, so the wait first checks that its list exists
        // and then waits for one board.
        Backend.until(() -> dialog().findViewById(R.id.rv_boards) != null && count(dialog().findViewById(R.id.rv_boards)) == 1);
        row(dialog().findViewById(R.id.rv_boards), 0).performClick();
    }

    /** "+" -> 新建画板, named "新画板" with the second category picked; answers the unsaved screen. */
    private static AddOrUpdateDrawingboardActivity newBoard(Activity a) {
        click(a, R.id.iv_my_inspiration_add);
        dialog().findViewById(R.id.rl_pop_add_drawingboard).performClick();
        AddOrUpdateDrawingboardActivity add = follow(a, AddOrUpdateDrawingboardActivity.class);
        ((EditText) add.findViewById(R.id.tv_add_drawing_name)).setText("新画板");
        // cl_add_drawing_x opens the category chooser; row 1 is the second category, and answering
        // returns it to the form.
        click(add, R.id.cl_add_drawing_x);
        SketchpadClassificationActivity types = follow(add, SketchpadClassificationActivity.class);
        RecyclerView typeList = types.findViewById(R.id.rl_sketchpad_classification_show);
        Backend.until(() -> count(typeList) > 0);
        row(typeList, 1).performClick();
        answer(add, types);
        return add;
    }

    @Test
    public void routeOpensTheTabsWithTheirCountsAndLists() {
        long me = login("13900008031");
        board(me, "b1");
        // Likes picture 1 and follows board 1 with raw requests, so the 喜欢 and 关注 tabs each count
        // 1.
        Backend.call("user/piclike/add/?userId=" + me + "&picId=1");
        Backend.call("user/collect/add/?userId=" + me + "&boardId=1");
        AppCompatActivity host = open(AppCompatActivity.class);
        // Opens the screen through its ARouter path from a plain host activity.
        ARouter.getInstance().build("/inspiration/myinspiration").navigation(host);
        MyInspirationActivity a = follow(host, MyInspirationActivity.class);
        // The waits are on the last tab count, and the other three are then read together: one
        // board, no gathers, one like.
        Backend.until(() -> title(a, 3).equals("关注\n1"));
        assertEquals("画板\n1 采集\n0 喜欢\n1", title(a, 0) + " " + title(a, 1) + " " + title(a, 2));
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        // One board plus the extra row.
        Backend.until(() -> count(boards) == 2);
        assertEquals("b1", text(row(boards, 0), R.id.tv_drawingborad_title));

        page(a, 3);
        RecyclerView followed = a.findViewById(R.id.rv_concern);
        Backend.until(() -> count(followed) == 1);
        click(row(followed, 0), R.id.tv_drawingborad_attention);
        Backend.until(() -> count(followed) == 0);
        assertEquals(false, api().isFocusBoard(me, 1L).blockingFirst().getData());
        // a refresh that finds no followed board, or fails, ends
        SmartRefreshLayout followedRefresh = (SmartRefreshLayout) followed.getParent();
        followedRefresh.autoRefresh();
        reads(followedRefresh, "刷新完成");
        failedRefresh(followedRefresh);
        // four thumbnails show the first three; the row bound again to a board of one keeps none of them
        MyInterestDrawingBoardAdapter adapter = new MyInterestDrawingBoardAdapter(a);
        Gson gson = new Gson();
        List<MyLikeRow> rows = new ArrayList<>();
        // Two rows built from JSON, with 4 and 1 thumbnails.
        for (int n : new int[] {4, 1}) rows.add(gson.fromJson("{article: {thumbnails: " + gson.toJson(thumbnails(n)) + "}}", MyLikeRow.class));
        adapter.setList(rows);
        assertNull(rebound(adapter, followed));

        InspirationDetailsActivity detail = openTheLiked(a);
        RecyclerView likes = a.findViewById(R.id.rv_my_like);
        click(detail, R.id.iv_inspiration_like);
        // Unliking swaps the icon back to the outline drawable.
        Backend.until(() -> shown(detail, R.id.iv_inspiration_like) == R.drawable.inspiration_details_xuegongwen);
        assertEquals(0, api().myLikeList(me, 1, 8).blockingFirst().getData().getTotal());
        detail.onBackPressed();
        answer(a, detail);
        // Once the result is answered, the 喜欢 list and its tab count both drop to zero.
        assertEquals(0, count(likes));
        assertEquals("喜欢\n0", title(a, 2));
    }

    @Test
    public void createsEditsAndDeletesABoard() {
        long me = login("13900008032");
        // Built with a controller so the test can pause and resume around each answer.
        ActivityController<MyInspirationActivity> screen = Robolectric.buildActivity(MyInspirationActivity.class).setup();
        MyInspirationActivity a = screen.get();
        AddOrUpdateDrawingboardActivity add = newBoard(a);
        ((RadioButton) add.findViewById(R.id.rb_self)).setChecked(true);
        click(add, R.id.rtv_add_drawing_save);
        Backend.until(add::isFinishing);
        List<MyBoard> mine = api().getMyBoardList(me).blockingFirst().getData();
        assertEquals("新画板", mine.get(0).getTitle());
        long id = mine.get(0).getId();
        assertTrue(api().getBoard("ins", id, me).blockingFirst().getData().isSecret());
        // Saving also stores the new board in the local table.
        assertEquals(id, (long) MyBoardDaoOpe.getInstance().queryAll(a).get(0).getId());
        screen.pause();
        answer(a, add);
        screen.resume();
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        // The new board plus the extra row, with the new board on top.
        Backend.until(() -> count(boards) == 2 && text(row(boards, 0), R.id.tv_drawingborad_title).equals("新画板"));

        // On the user's own board, the same button opens the edit form rather than following.
        click(row(boards, 0), R.id.tv_drawingborad_attention);
        AddOrUpdateDrawingboardActivity edit = follow(a, AddOrUpdateDrawingboardActivity.class);
        Backend.until(() -> text(edit, R.id.tv_add_drawing_name).equals("新画板"));
        // The form was opened for editing, so its title reads 编辑画板.
        assertEquals("编辑画板", text(edit, R.id.tv_title));
        ((EditText) edit.findViewById(R.id.tv_add_drawing_name)).setText("改名");
        click(edit, R.id.rtv_add_drawing_save);
        Backend.until(edit::isFinishing);
        assertEquals("改名", api().getBoard("ins", id, me).blockingFirst().getData().getTitle());
        screen.pause();
        answer(a, edit);
        screen.resume();
        Backend.until(() -> count(boards) == 2 && text(row(boards, 0), R.id.tv_drawingborad_title).equals("改名"));

        click(row(boards, 0), R.id.tv_drawingborad_attention);
        AddOrUpdateDrawingboardActivity del = follow(a, AddOrUpdateDrawingboardActivity.class);
        // fl_delete asks for confirmation, and tv_del in the dialog confirms.
        click(del, R.id.fl_delete);
        dialog().findViewById(R.id.tv_del).performClick();
        Backend.until(del::isFinishing);
        assertEquals(0, api().getMyBoardList(me).blockingFirst().getData().size());
        assertEquals(0, MyBoardDaoOpe.getInstance().queryAll(a).size());
        screen.pause();
        answer(a, del);
        screen.resume();
        // No boards left, so the empty view shows.
        Backend.until(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gathersAlbumPicturesAndWebPicturesIntoAChosenBoard() throws Exception {
        long me = login("13900008033");
        long boardId = board(me, "album");
        MyBoardDaoOpe.getInstance().insertData(app(), new MyBoard(boardId, "album", ""));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInspirationActivity a = open(MyInspirationActivity.class);
        // the camera given up, no board is asked for
        a.setChooseFile(new File(app().getCacheDir(), "none.jpg"));
        // 1002 is the request code the screen takes as the camera; the cancelled result brings up
        // no chooser.
        a.startActivityForResult(new Intent("camera"), 1002);
        shadowOf(a).receiveResult(new Intent("camera"), Activity.RESULT_CANCELED, null);
        assertNull(dialog());
        click(a, R.id.iv_my_inspiration_add);
        dialog().findViewById(R.id.rl_pop_album_collection).performClick();
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        // The album picker is started with request code 10.
        assertEquals(10, album.requestCode);
        File picture = new File(app().getCacheDir(), "a.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> images = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        chooseBoard();
        Backend.until(() -> pictures(boardId) == 1);
        // The uploaded album file is stored under the backend's files/ path.
        assertTrue(api().listBoardGathers("ins", 1, 10, boardId).blockingFirst().getData().getRows().get(0).getPicPath().startsWith(Backend.url() + "files/"));

        click(a, R.id.iv_my_inspiration_add);
        dialog().findViewById(R.id.rl_pop_url_collection).performClick();
        SiteAcquisitionActivity site = follow(a, SiteAcquisitionActivity.class);
        ((EditText) site.findViewById(R.id.ed_search_content)).setText(Backend.url() + "site/");
        click(site, R.id.rtv_site_acquisition_gather);
        RecyclerView pics = site.findViewById(R.id.rv_pics);
        // The site page offers four pictures.
        Backend.until(() -> count(pics) == 4);
        click(row(pics, 0), R.id.fl_select);
        click(row(pics, 1), R.id.fl_select);
        // Row 1 is selected and then unselected, so only row 0 stays picked.
        click(row(pics, 1), R.id.fl_select);
        assertEquals("采集", text(site, R.id.rtv_site_acquisition_gather));
        click(site, R.id.rtv_site_acquisition_gather);
        // The result carries only row 0's image URL under "datas".
        assertEquals(List.of(Backend.url() + "img/site-1.png"), shadowOf(site).getResultIntent().getSerializableExtra("datas"));
        answer(a, site);
        chooseBoard();
        Backend.until(() -> pictures(boardId) == 2);
        assertTrue(api().listBoardGathers("ins", 1, 10, boardId).blockingFirst().getData().getRows().stream()
                .anyMatch(p -> p.getSource().equals(Backend.url() + "site/")));
    }

    @Test
    public void boardsMadeElsewherePageOnWhenTheScreenIsBackInFront() {
        long me = login("13900008034");
        board(me, "b");
        ActivityController<MyInspirationActivity> screen = Robolectric.buildActivity(MyInspirationActivity.class).setup();
        RecyclerView boards = counted(screen.get()).findViewById(R.id.rv_my_drawingboard);
        Backend.until(() -> count(boards) == 2);
        // Ten more boards make eleven on the server.
        for (int i = 0; i < 10; i++) board(me, "b" + i);
        screen.pause();
        screen.resume();
        // Eleven rows is fewer than the eleven boards plus the extra row, so the last board has to
        // come through load-more.
        Backend.until(() -> count(boards) == 11);
        ((SmartRefreshLayout) screen.get().findViewById(R.id.smart_refresh_view)).autoLoadMore();
        // Load-more adds the one missing board: 11 + 1 = 12.
        Backend.until(() -> count(boards) == 12);
    }

    @Test
    public void savesTheEditedDescriptionOfAPictureAndTheListShowsIt() {
        long me = login("13900008035");
        long boardId = board(me, "pics");
        api().addGather("ins", boardId, Backend.url() + "img/d.png", "旧的", "").blockingFirst();
        // Also liked, so the picture shows in 喜欢 for the second half of the test.
        api().addLike(me, api().listBoardGathers("ins", 1, 10, boardId).blockingFirst().getData().getRows().get(0).getId()).blockingFirst();
        MyInspirationActivity a = counted(open(MyInspirationActivity.class));
        // Page 1 is 采集.
        page(a, 1);
        RecyclerView gathered = a.findViewById(R.id.rv_collection_show);
        Backend.until(() -> count(gathered) == 1);
        row(gathered, 0).performClick();
        InspirationDetailsActivity detail = follow(a, InspirationDetailsActivity.class);
        Backend.until(() -> !text(detail, R.id.tv_inspirationdetails_name).isEmpty());
        save(a, detail, "新的");
        // The row in 采集 shows the saved description.
        Backend.until(() -> text(row(gathered, 0), R.id.tv_desc).equals("新的"));

        // saved from 喜欢, the picture is still liked and stays there
        InspirationDetailsActivity liked = openTheLiked(a);
        RecyclerView likes = a.findViewById(R.id.rv_my_like);
        save(a, liked, "又新的");
        // Saving from 喜欢 keeps the like, so the list and the tab count stay at 1.
        assertEquals(1, count(likes));
        assertEquals("喜欢\n1", title(a, 2));
    }

    @Test
    public void aNewBoardJoinsTheBoardsTheUserHas() {
        long me = login("13900008036");
        board(me, "old");
        ActivityController<MyInspirationActivity> screen = Robolectric.buildActivity(MyInspirationActivity.class).setup();
        MyInspirationActivity a = counted(screen.get());
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        Backend.until(() -> count(boards) == 2);
        AddOrUpdateDrawingboardActivity add = newBoard(a);
        click(add, R.id.rtv_add_drawing_save);
        Backend.until(add::isFinishing);
        screen.pause();
        answer(a, add);
        screen.resume();
        // Two boards plus the extra row, with the new board on top.
        Backend.until(() -> count(boards) == 3 && text(row(boards, 0), R.id.tv_drawingborad_title).equals("新画板"));
    }

    @Test
    public void gatheredAndLikedPicturesPageOnAfterARefreshAndAFailedPage() {
        long me = login("13900008037");
        long boardId = board(me, "many");
        api().addGather("ins", boardId, Backend.url() + "img/m.png", "m", "").blockingFirst();
        MyInspirationActivity a = counted(open(MyInspirationActivity.class));
        page(a, 1);
        RecyclerView gathered = a.findViewById(R.id.rv_collection_show);
        Backend.until(() -> count(gathered) == 1);
        // Ten more pictures in one call make eleven on the board.
        api().addGather("ins", boardId, String.join(",", Collections.nCopies(10, Backend.url() + "img/m.png")), "m", "").blockingFirst();
        // A page of 11 covers every picture, so all eleven are liked.
        for (GatherBean.RowsBean p : api().listBoardGathers("ins", 1, 11, boardId).blockingFirst().getData().getRows()) api().addLike(me, p.getId()).blockingFirst();
        SmartRefreshLayout refresh = (SmartRefreshLayout) gathered.getParent();
        refresh.autoRefresh();
        // The refresh brings the first page of ten.
        Backend.until(() -> count(gathered) == 10);
        failedLoadMore(refresh);
        refresh.autoLoadMore();
        // After the failed attempt, load-more brings the eleventh.
        Backend.until(() -> count(gathered) == 11);

        page(a, 2);
        RecyclerView likes = a.findViewById(R.id.rv_my_like);
        SmartRefreshLayout likesRefresh = (SmartRefreshLayout) likes.getParent();
        // The likes list pages by 8.
        Backend.until(() -> count(likes) == 8);
        failedLoadMore(likesRefresh);
        likesRefresh.autoLoadMore();
        // 8 + 3 = 11 after the retried load-more.
        Backend.until(() -> count(likes) == 11);

        // with the board deleted, a refresh leaves none of its pictures
        api().deleteBoard(boardId).blockingFirst();
        page(a, 1);
        refresh.autoRefresh();
        // Refreshing after the board is deleted leaves the gathers list empty.
        Backend.until(() -> count(gathered) == 0);
    }
}
