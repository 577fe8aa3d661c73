/*
 * Robolectric tests that open a board from the list in MyInspirationActivity, drive
 * EditSketchpadActivity against the test backend, and check both the screen and the server after
 * each step. Each test logs in with its own phone number and seeds boards and gathers on the
 * server, and some also seed the local MyBoard table. Screens opened from the ⋯ popup get their
 * results back through answer(). Every wait for an asynchronous load polls a condition through
 * Backend.until.
 */
package com.fentania.module.inspiration.activity;

import static com.fentania.module.Kit.answer;
import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.inspiration.Insp.app;
import static com.fentania.module.inspiration.Insp.board;
import static com.fentania.module.inspiration.Insp.counted;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.inspiration.Insp.dialog;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.Kit.follow;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.open;
import static com.fentania.module.inspiration.Insp.pictures;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.db.MyBoard;
import com.fentania.module.common.entity.inspiration.DrawingBoardBean;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.db.dao.MyBoardDaoOpe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditSketchpadActivityTest {

    /**
     * Clicks an item in the most recent popup window of the app, so it must come right after the
     * click on iv_more that opens that popup.
     */
    private static void menu(int item) {
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void myBoardTakesACameraPhotoItsPicturesAreMovedAndDeletedAndTheBoardIsDeleted() throws Exception {
        long me = login("13900008041");
        long boardId = board(me, "sketch");
        long otherId = board(me, "other");
        MyBoardDaoOpe.getInstance().insertData(app(), List.of(new MyBoard(boardId, "sketch", ""), new MyBoard(otherId, "other", "")));
        api().addGather("ins", boardId, Backend.url() + "img/s1.png", "one", "").blockingFirst();
        MyInspirationActivity a = counted(open(MyInspirationActivity.class));
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        // The list has one more row than there are boards, newest first: row 0 is "other", row 1
        // is "sketch", and the title check below confirms row 1.
        Backend.until(() -> count(boards) == 3);
        row(boards, 1).performClick();
        EditSketchpadActivity e = follow(a, EditSketchpadActivity.class);
        assertEquals("sketch", text(e, R.id.tv_title));
        Backend.until(() -> count(e.findViewById(R.id.rv_sketch_list)) == 1);

        // the camera writes the photo into the file it was handed; given up, it adds nothing
        File photo = new File(app().getCacheDir(), "c.png");
        // Bytes are written before the result arrives so the upload has a real file to read.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        e.setChooseFile(photo);
        // Registers a pending request with CHOOSE_CAMERA; receiveResult matches it by intent and
        // delivers the result with that request code.
        e.startActivityForResult(new Intent("camera"), EditSketchpadActivity.CHOOSE_CAMERA);
        shadowOf(e).receiveResult(new Intent("camera"), Activity.RESULT_CANCELED, null);
        assertEquals(1, count(e.findViewById(R.id.rv_sketch_list)));
        // Started again because the cancelled result already took the first pending request.
        e.startActivityForResult(new Intent("camera"), EditSketchpadActivity.CHOOSE_CAMERA);
        shadowOf(e).receiveResult(new Intent("camera"), Activity.RESULT_OK, null);
        // 1 seeded picture + 1 camera picture = 2 on the server.
        Backend.until(() -> pictures(boardId) == 2);

        // renamed, the board shows its new title on top, and the next edit starts from it
        click(e, R.id.iv_more);
        menu(R.id.edit_board);
        AddOrUpdateDrawingboardActivity edit = follow(e, AddOrUpdateDrawingboardActivity.class);
        // The edit screen fills in the name asynchronously, so the test waits for it before
        // overwriting.
        Backend.until(() -> text(edit, R.id.tv_add_drawing_name).equals("sketch"));
        ((EditText) edit.findViewById(R.id.tv_add_drawing_name)).setText("renamed");
        click(edit, R.id.rtv_add_drawing_save);
        Backend.until(edit::isFinishing);
        answer(e, edit);
        assertEquals("renamed", text(e, R.id.tv_title_top));
        click(e, R.id.iv_more);
        menu(R.id.edit_board);
        // The "board" extra of the next started screen carries the new title, so the activity
        // updated its board object as well as the label.
        assertEquals("renamed", ((DrawingBoardBean.RowsBean) shadowOf(e).getNextStartedActivity().getSerializableExtra("board")).getTitle());

        click(e, R.id.iv_more);
        menu(R.id.manage_board);
        ManagementAcquisitionActivity m = follow(e, ManagementAcquisitionActivity.class);
        RecyclerView pics = m.findViewById(R.id.rv_gather_ist);
        // The seeded picture and the camera picture.
        Backend.until(() -> count(pics) == 2);
        row(pics, 0).performClick();
        click(m, R.id.tv_move_gather);
        row(dialog().findViewById(R.id.rv_boards), 0).performClick();
        Backend.until(() -> count(pics) == 1);
        assertEquals(1, pictures(otherId));
        // After ll_rb is clicked, the delete below removes the one picture left, which takes the
        // board to zero.
        click(m, R.id.ll_rb);
        click(m, R.id.tv_del_gather);
        dialog().findViewById(R.id.tv_del).performClick();
        Backend.until(() -> pictures(boardId) == 0);
        answer(e, m);

        click(e, R.id.iv_more);
        menu(R.id.del_board);
        Backend.until(e::isFinishing);
        // Deleting finishes the screen, and the server then lists "other" as the first of the
        // user's boards.
        assertEquals(otherId, (long) api().getMyBoardList(me).blockingFirst().getData().get(0).getId());
        // The local table drops from two boards to one.
        assertEquals(1, MyBoardDaoOpe.getInstance().queryAll(e).size());
    }

    @Test
    public void picturesAddedToAnEmptyBoardShowAndAreMovedOneByOneUntilItIsEmpty() throws Exception {
        long me = login("13900008042");
        long first = board(me, "first");
        long second = board(me, "second");
        long boardId = board(me, "empty");
        // The local table holds only "first" and "second", and these two are what the move chooser
        // offers.
        MyBoardDaoOpe.getInstance().insertData(app(), List.of(new MyBoard(first, "first", ""), new MyBoard(second, "second", "")));
        // Granted so that the album path goes on to start the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInspirationActivity a = counted(open(MyInspirationActivity.class));
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        // Three boards plus the extra row; row 0 is the newest, "empty".
        Backend.until(() -> count(boards) == 4);
        row(boards, 0).performClick();
        EditSketchpadActivity e = follow(a, EditSketchpadActivity.class);
        click(e, R.id.rtv_edit_sketchpad_addcollection);
        dialog().findViewById(R.id.rl_pop_album_collection).performClick();
        // three pictures picked at once: their uploads are counted on one thread, so one gather of three
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            File picture = new File(app().getCacheDir(), name);
            Files.write(picture.toPath(), new byte[] {1, 2, 3});
            picked.add(picture.getPath());
        }
        // Answers the album picker that was just started, with the picked paths under "images".
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", picked));
        RecyclerView list = e.findViewById(R.id.rv_sketch_list);
        Backend.until(() -> pictures(boardId) == 3 && count(list) == 3);

        click(e, R.id.iv_more);
        menu(R.id.manage_board);
        ManagementAcquisitionActivity m = follow(e, ManagementAcquisitionActivity.class);
        RecyclerView pics = m.findViewById(R.id.rv_gather_ist);
        Backend.until(() -> count(pics) == 3);
        // one picture to each board of the chooser (second, first), then the last one to second
        for (int board : new int[] {0, 1, 0}) {
            row(pics, 0).performClick();
            click(m, R.id.tv_move_gather);
            row(dialog().findViewById(R.id.rv_boards), board).performClick();
            // Computed before the wait, because the lambda needs a fixed value and the count is
            // about to change.
            int left = count(pics) - 1;
            // The wait also ends once the manage screen finishes, which can happen on the last
            // move when the board becomes empty.
            Backend.until(() -> count(pics) == left || m.isFinishing());
        }
        // Chooser rows 0, 1, 0 send the pictures to second, first, second, so second holds 2 and
        // first holds 1.
        assertEquals(2, pictures(second));
        assertEquals(1, pictures(first));
        answer(e, m);
        Backend.until(() -> count(list) == 0);
    }

    @Test
    public void aBoardOfFourteenPicturesLoadsItsSecondPageOnceAndAgainAfterManagingIt() {
        long me = login("13900008043");
        long boardId = board(me, "many");
        // Fourteen comma-joined URLs in one call make fourteen pictures on the board.
        api().addGather("ins", boardId, String.join(",", Collections.nCopies(14, Backend.url() + "img/m.png")), "m", "").blockingFirst();
        MyInspirationActivity a = counted(open(MyInspirationActivity.class));
        RecyclerView boards = a.findViewById(R.id.rv_my_drawingboard);
        Backend.until(() -> count(boards) == 2);
        row(boards, 0).performClick();
        EditSketchpadActivity e = follow(a, EditSketchpadActivity.class);
        RecyclerView list = e.findViewById(R.id.rv_sketch_list);
        SmartRefreshLayout refresh = e.findViewById(R.id.refresh_layout);
        for (int round = 0; round < 2; round++) {
            // A page holds 10 pictures.
            Backend.until(() -> count(list) == 10);
            // a failed load-more ends, and the next one brings the same page
            if (round == 0) failedLoadMore(refresh);
            refresh.autoLoadMore();
            // Waits for at least 14 and then asserts exactly 14 (10 + 4), so a page that arrives
            // twice fails the test.
            Backend.until(() -> count(list) >= 14);
            assertEquals(14, count(list));
            // back from 管理画板, page 1 comes again and the rest can still be loaded
            click(e, R.id.iv_more);
            menu(R.id.manage_board);
            // Round two runs without the failed load-more and checks that paging still works after
            // the reload.
            answer(e, follow(e, ManagementAcquisitionActivity.class));
        }
    }
}
