package com.fentania.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.time.Duration;

/** Helpers of the screens' tests: starting screens, reading lists, calling the server. */
public final class Kit {

    private Kit() {
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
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
        idle();
        return host;
    }

    /** Runs the main looper 100 ms on, so posted work and the next frames (layouts) happen. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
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

    public static JsonObject data(String path) {
        return Backend.call(path).getAsJsonObject("data");
    }

    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a small PNG picture to the file, as a camera or album would. */
    public static void picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the crop screen the activity started, taps its crop button once the picture is in and hands the result back. */
    public static void crop(Activity from) {
        UCropActivity crop = follow(from, UCropActivity.class);
        Backend.until(() -> {
            idle();
            return crop.findViewById(com.yalantis.ucrop.R.id.menu_crop) != null;
        });
        crop.findViewById(com.yalantis.ucrop.R.id.menu_crop).performClick();
        Backend.until(() -> {
            idle();
            return crop.isFinishing();
        });
        answer(from, crop);
    }

    /** Waits until the header or footer of the layout reads the text ("刷新完成", "加载完成" once finished). */
    public static void reads(SmartRefreshLayout layout, String text) {
        ArrayList<View> found = new ArrayList<>();
        Backend.until(() -> {
            layout.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** Pulls up the footer with the server out of reach and waits until it reads "加载完成". */
    public static void failedLoadMore(SmartRefreshLayout layout) {
        Backend.offline(() -> {
            layout.autoLoadMore();
            reads(layout, "加载完成");
        });
    }

    /** Pulls down the header with the server out of reach and waits until it reads "刷新完成". */
    public static void failedRefresh(SmartRefreshLayout layout) {
        Backend.offline(() -> {
            layout.autoRefresh();
            reads(layout, "刷新完成");
        });
    }
}
