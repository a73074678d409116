// Stand-in for StringCallback of the okhttputils library (com.zhy.http.okhttp): the two methods
// the app overrides. OkHttpUtils calls them on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
