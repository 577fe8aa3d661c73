package com.fentania.module;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.fentania.module.server.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the backend stand-in (stubs/server) started in-process once per JVM on a free port of
 * 127.0.0.1, and the app pointed at it through the "api.base.url" setting that RetrofitFactory reads.
 * Tests call url() (or login) before the app's first request.
 */
public final class Backend {

    private Backend() {
    }

    public static synchronized String url() {
        // one server for the whole JVM: Robolectric loads this class again in each sandbox
        // (another graphics mode, say), so the running server is kept in a system property
        String url = System.getProperty("backend.url");
        if (url == null) {
            try {
                url = BackendServer.start(0).baseUrl();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.url", url);
        }
        System.setProperty("api.base.url", url);
        // ARouter keeps the application of its first init, that is of the JVM's first test; on a
        // device there is one application per process, so it is pointed at this test's one
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Backend.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders of the first test that asked it, and each test has its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return url;
    }

    /** Calls a server path (query string included) and answers the JSON it returns. */
    public static JsonObject call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the given mobile in the way RegisterActivity does (SMS code, then login) and stores the
     * user's "userId" and "token" where the app keeps them; answers the user's id.
     */
    public static long login(String mobile) {
        call("user/sendSms4Login/?accountId=1&usedFor=login&mobile=" + mobile);
        String code = System.getProperty("sms." + mobile);
        JsonObject user = call("user/loginByMobile/?accountId=1&platform=0&mobile=" + mobile
                + "&verificationCode=" + code).getAsJsonObject("data");
        long id = user.get("id").getAsLong();
        RuntimeEnvironment.getApplication().getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
                .putString("userId", String.valueOf(id))
                .putString("token", user.get("token").getAsString())
                .commit();
        return id;
    }

    /** Runs the steps with the server out of reach (the app's requests fail), then puts it back. */
    public static void offline(Runnable steps) {
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            steps.run();
        } finally {
            url();
        }
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive there), 30 s at
     * most. A condition that reads a view not made yet (a tab before the counts came) doesn't hold yet.
     */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            RuntimeException failure = null;
            try {
                if (done.getAsBoolean()) return;
            } catch (RuntimeException e) {
                failure = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out", failure);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
