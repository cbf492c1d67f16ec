/*
 * Each GET runs in three steps. get queues the request on a single background thread, read fetches
 * the body over HttpURLConnection, and deliver posts the parsed JSON, or the failure, to the main
 * looper. Network and parse failures reach callers only as onFail.
 */
package com.privevia.shell.api;

import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Client of the maker's config server: GETs a path off the main thread and hands its JSON answer
 * back on the main thread. Requests run one at a time in the order made, so the app config asked
 * for first is in place before the ad control answer is handled.
 */
public class ConfigClient {

    /** Base URL of the config server. */
    public static String URL = "http://127.0.0.1:8711";
    /**
     * Applies to connecting and to each read, so a silent server fails after about 3 s per stage
     * instead of holding up the queue.
     */
    private static final int TIMEOUT_MS = 3000;
    /**
     * A single thread serves all requests, so a slow request delays every request queued behind
     * it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        /** A JSONException thrown here turns into onFail. */
        void onAnswer(JSONObject answer) throws JSONException;

        void onFail();
    }

    public static void get(final String path, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    // An HTTP status of 400 or above, a timeout, or a body that is not a JSON
                    // object all end here, with answer left null.
                    answer = new JSONObject(read(URL + path));
                } catch (Exception e) {
                    LogUtil.d("config GET " + path + " failed: " + e);
                }
                deliver(path, answer, callback);
            }
        });
    }

    private static void deliver(final String path, final JSONObject answer, final Callback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null means the request failed, so onAnswer only ever receives a parsed object.
                if (answer == null) {
                    callback.onFail();
                    return;
                }
                try {
                    callback.onAnswer(answer);
                } catch (JSONException e) {
                    LogUtil.d("config " + path + " bad answer: " + e);
                    callback.onFail();
                }
            }
        }, 0);
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Releases the connection even when reading throws.
            connection.disconnect();
        }
    }
}
