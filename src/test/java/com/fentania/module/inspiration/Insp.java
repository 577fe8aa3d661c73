package com.fentania.module.inspiration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentania.module.Backend;
import com.fentania.module.common.db.DbManager;
import com.fentania.module.common.http.ApiService;
import com.fentania.module.common.http.RetrofitFactory;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the inspiration module's tests: starting screens, reading lists, calling the server. */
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

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Starts the screen the activity last started, with the Intent it used. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!cls.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("started " + intent.getComponent());
        return open(cls, intent);
    }

    /** Hands the result a screen set back to the one that started it for a result. */
    public static void answer(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = open(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of row i, once the list is laid out on a phone-sized area. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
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

    public static JsonObject data(String path) {
        return Backend.call(path).getAsJsonObject("data");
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
}
