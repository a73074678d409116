// Stand-in for OkHttpUtils of the okhttputils library (com.zhy.http.okhttp), which no registry
// here serves: only the calls the app makes, get() and post() with url(), params(), build(),
// execute(), handed on to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestCall get() {
        return new RequestCall(false);
    }

    public static RequestCall post() {
        return new RequestCall(true);
    }

    /**
     * The builder and the built call in one: url and form parameters, then execute.
     */
    public static class RequestCall {
        private final boolean post;
        private String url;
        private Map<String, String> params;

        RequestCall(boolean post) {
            this.post = post;
        }

        public RequestCall url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Form fields of a POST (application/x-www-form-urlencoded).
         */
        public RequestCall params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            return this;
        }

        /**
         * Sends the request in the background; the callback runs later on the main thread, never
         * inside execute(). An answer other than 2xx, or no answer, goes to onError.
         */
        public void execute(final StringCallback callback) {
            Request.Builder request = new Request.Builder().url(url);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                request.post(form.build());
            }
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    final int code = response.code();
                    String text;
                    try {
                        text = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    final String body = text;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body, 0);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code), 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
