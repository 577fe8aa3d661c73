/*
 * Exercises SearchInspirActivity against the server. The first test searches "水彩" and checks both
 * result lists against the gather and board search APIs. It then opens a second activity whose
 * history row holds the word, taps it, and expects one stored history entry. The second test
 * creates 11 boards and a gather of 12 pictures for "zebra", so each search fills 10 rows per list
 * and a load-more brings the rest. Its second round repeats this after a failed load-more on each
 * list. Last, a word with no boards hides the board list, and a refresh still ends with the
 * finished text.
 */
package com.fentania.module.inspiration.search;

import static com.fentania.module.inspiration.Insp.api;
import static com.fentania.module.inspiration.Insp.board;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.count;
import static com.fentania.module.Kit.failedLoadMore;
import static com.fentania.module.inspiration.Insp.login;
import static com.fentania.module.Kit.open;
import static com.fentania.module.Kit.reads;
import static com.fentania.module.Kit.row;
import static com.fentania.module.Kit.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.inspiration.R;
import com.fentania.module.inspiration.db.dao.SearchHistoryDaoOpe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchInspirActivityTest {

    @Test
    public void searchesGathersAndBoardsAndKeepsTheKeyword() {
        long me = login("13900008012");
        SearchInspirActivity a = open(SearchInspirActivity.class);
        ((EditText) a.findViewById(R.id.ed_search_keyword)).setText("水彩");
        click(a, R.id.tv_search);
        RecyclerView gathers = a.findViewById(R.id.rv_gathers);
        RecyclerView boards = a.findViewById(R.id.rv_boards);
        Backend.until(() -> count(gathers) > 0 && count(boards) > 0);
        assertEquals(api().searchGather("ins", 1, 10, "hot", "水彩").blockingFirst().getData().getRows().size(), count(gathers));
        // Board search also takes the id of the user who logged in.
        assertEquals(api().searchBoards("ins", 1, 10, "水彩", me).blockingFirst().getData().getRows().size(), count(boards));
        // The backend's data must hold a board with this title as the first match.
        assertEquals("水彩风景", text(row(boards, 0), R.id.tv_drawingborad_title));

        SearchInspirActivity again = open(SearchInspirActivity.class);
        TextView word = (TextView) ((LinearLayout) again.findViewById(R.id.ll_history_words)).getChildAt(0);
        assertEquals("水彩", word.getText().toString());
        word.performClick();
        // Tapping the history word runs the search again; the new board list must reach the size
        // of the first one.
        Backend.until(() -> count(again.findViewById(R.id.rv_boards)) == count(boards));
        // Searching the same word again from history leaves a single stored entry, not two.
        assertEquals(1, SearchHistoryDaoOpe.Companion.getInstance().queryAll(again).size());
    }

    @Test
    public void searchingAWordAgainPagesOnToItsLastPicturesAndBoards() {
        long me = login("13900008015");
        long board = 0;
        // Eleven boards whose titles contain "zebra": 10 fill the first page and the 11th arrives
        // on page 2.
        for (int i = 0; i < 11; i++) board = board(me, "zebra" + i);
        // The 12 comma-joined copies of one image URL are expected to show as 12 gather rows: 10
        // on page 1 and 2 on page 2.
        api().addGather("ins", board, String.join(",", Collections.nCopies(12, Backend.url() + "img/z.png")), "zebra", "").blockingFirst();
        SearchInspirActivity a = open(SearchInspirActivity.class);
        RecyclerView gathers = a.findViewById(R.id.rv_gathers);
        RecyclerView boards = a.findViewById(R.id.rv_boards);
        SmartRefreshLayout gatherRefresh = a.findViewById(R.id.refresh_gather), boardRefresh = a.findViewById(R.id.refresh_boards);
        for (int round = 0; round < 2; round++) {
            ((EditText) a.findViewById(R.id.ed_search_keyword)).setText("zebra");
            click(a, R.id.tv_search);
            // Each new search resets both lists to a first page of 10, even after the 12 and 11
            // rows of the first round.
            Backend.until(() -> count(gathers) == 10 && count(boards) == 10);
            // the second time a failed next page ends its loading first, and the load-more brings that page
            if (round == 1) {
                failedLoadMore(gatherRefresh);
                failedLoadMore(boardRefresh);
            }
            gatherRefresh.autoLoadMore();
            boardRefresh.autoLoadMore();
            // 12 is 10 + 2 gathers, and 11 is 10 + 1 boards.
            Backend.until(() -> count(gathers) == 12 && count(boards) == 11);
        }
        // a refresh of boards that finds none ends
        ((EditText) a.findViewById(R.id.ed_search_keyword)).setText("zebrafish");
        click(a, R.id.tv_search);
        // No "zebra0" to "zebra10" title contains "zebrafish", so the board search comes back
        // empty and the list is hidden.
        Backend.until(() -> a.findViewById(R.id.rv_boards).getVisibility() == android.view.View.GONE);
        boardRefresh.autoRefresh();
        // The refresh on an empty result must still end and show the finished text on the layout.
        reads(boardRefresh, "刷新完成");
    }
}
