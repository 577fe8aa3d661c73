package com.fentania.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.fentania.module.login.R;
import com.fentania.module.login.activity.RegisterActivity;
import com.fentania.module.login.activity.SplashActivity;
import com.fentania.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the launcher opens SplashActivity, which sends a user without a token to the
 * registration, where the SMS login leads an existing user to the main screen. The README's start
 * command runs this class; it leaves a screenshot of each screen under build/app/target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchTest {

    @Test
    public void launcherOpensSplashThenRegistrationThenLoginReachesMainScreen() throws Exception {
        Backend.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "1-splash");
        // umeng says nothing at start: its asms library and a share SDK of its generation are there
        assertEquals(0, ShadowToast.shownToastCount());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13800000001");
        register.findViewById(R.id.btn_register_testgetcode).performClick();
        // the user reads the code from the SMS; here, from where the backend stand-in leaves it
        Backend.until(() -> ReflectionHelpers.getField(register, "smsObject") != null);
        ((EditText) register.findViewById(R.id.et_register_verification_code)).setText(System.getProperty("sms.13800000001"));
        screenshot(register, "2-register");
        register.findViewById(R.id.btn_next_register).performClick();

        // user 1 has a birthday and an identity: the main screen comes next
        Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        screenshot(Robolectric.buildActivity(MainActivity.class, main).setup().get(), "3-main");
    }

    /** Draws the activity's window into target/screens/<name>.png. */
    static void screenshot(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
