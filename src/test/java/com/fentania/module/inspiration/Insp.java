package com.fentania.module.inspiration;

import static com.fentania.module.Kit.data;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fentania.module.Backend;
import com.fentania.module.common.base.BaseAdapter;
import com.fentania.module.common.db.DbManager;
import com.fentania.module.common.http.ApiService;
import com.fentania.module.common.http.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the inspiration module's tests (the shared ones are in Kit). */
public final class Insp {

    private Insp() {
    }

    /**
     * Logs a user in (Backend.login) with an empty local database: the app keeps its database
     * helper in a static field, which would otherwise carry one test's rows into the next.
     */
    public static long login(String mobile) {
        DbManager.Companion.setInstance(null);
        return Backend.login(mobile);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** My inspiration's pages are made once its counts came from the server: waits for them. */
    public static <T extends Activity> T counted(T a) {
        Backend.until(() -> ((ViewPager) a.findViewById(R.id.vp_my_inspiration)).getAdapter() != null);
        return a;
    }

    /** The drawable resource an image view shows. */
    public static int shown(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The dialog or popup shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the latest bottom input sheet and sends it. */
    public static void send(String text) {
        ((EditText) dialog().findViewById(R.id.et_comment)).setText(text);
        dialog().findViewById(R.id.tv_send).performClick();
    }

    /** The app's own server calls (for checking what the server holds). */
    public static ApiService api() {
        return RetrofitFactory.getInstance().API();
    }

    /** A board of the user made on the server, as another screen of the app would; answers its id. */
    public static long board(long userId, String title) {
        return data("ins/addOrUpdateBoard/?opt=ins&belongCategoryId=11&secret=false&description=&belongUserId="
                + userId + "&title=" + title).get("id").getAsLong();
    }

    /** The number of pictures on a board, as the server holds them. */
    public static int pictures(long boardId) {
        return api().listBoardGathers("ins", 1, 10, boardId).blockingFirst().getData().getTotal();
    }

    /** n picture urls of the server. */
    public static List<String> thumbnails(int n) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < n; i++) urls.add(Backend.url() + "img/t" + i + ".png");
        return urls;
    }

    /** Binds a new row of a board adapter to its board 0, waits for the third thumbnail, binds it to board 1; answers the third slot's picture then. */
    public static Drawable rebound(BaseAdapter<?> adapter, ViewGroup parent) {
        BaseAdapter.BaseViewHolder row = adapter.onCreateViewHolder(parent, 0);
        ImageView third = row.itemView.findViewById(R.id.sl_drawingboard_three);
        adapter.onBindViewHolder(row, 0);
        Backend.until(() -> third.getDrawable() != null);
        adapter.onBindViewHolder(row, 1);
        return third.getDrawable();
    }
}
