package com.fentania.module.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentania.module.Backend;
import com.fentania.module.common.entity.mine.UserInfo;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the start, login, main, message and mine tests. */
public final class Ui {

    private Ui() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen, with the backend stand-in running. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        Backend.url();
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** The next activity the app started, from any context. */
    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start the given screen and answers its intent. */
    public static Intent awaitStart(Class<?> screen) {
        Intent[] found = new Intent[1];
        Backend.until(() -> {
            Intent i = next();
            if (i != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** The user as the server holds it now, in the app's own type. */
    public static UserInfo user(long id) {
        return new Gson().fromJson(Backend.call("user/getById/?id=" + id).get("data"), UserInfo.class);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Clicks the first view below root that shows the text. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
