/*
 * Handles the reply to a share request for one cloud template, using the screen, dialog and
 * template given at construction. On failure it hides the progress dialog and shows the error
 * message in a toast. On success it opens ViewLabelActivity2 marked as from "share", passing the
 * template's id, type, purchase link and device code, with the response's "content" as the label.
 */
package com.elvero.app.home;

import android.content.Intent;
import android.widget.Toast;

import com.elvero.app.bean.CloudBean;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.second.ViewLabelActivity2;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ShareCallback extends StringCallback {
    final LabelActivity outer;
    final NewProgressDialog progressDialog;
    final CloudBean.RowsBean bean;

    ShareCallback(LabelActivity outer, NewProgressDialog dialog, CloudBean.RowsBean rowsBean) {
        this.outer = outer;progressDialog = dialog;bean= rowsBean;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        this.progressDialog.hide();
        Toast.makeText(this.outer, e.getMessage(), 0).show();
    }

    @Override
    public void onResponse(String response, int id) {
        this.progressDialog.hide();
        try {
            // A reply that is not JSON or lacks "content" throws JSONException, so the dialog is
            // hidden but no screen opens.
            String content = new JSONObject(response).getString("content");
            Intent intent = new Intent(this.outer, ViewLabelActivity2.class);

            intent.putExtra("id", this.bean.getId());
            intent.putExtra("labeltype", this.bean.getlabeltype());

            intent.putExtra("from", "share");
            intent.putExtra("buyurl", this.bean.getBuyurl());
            intent.putExtra("dcode", this.bean.getD_CODE());
            intent.putExtra("label", content);

            this.outer.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
