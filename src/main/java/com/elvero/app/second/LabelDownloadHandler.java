/*
 * Turns the label image fetched by ViewLabelActivity2.gotoEdit into an editor launch, for
 * templates whose labeltype is not 1. In onSuccess the bytes are decoded to a Bitmap and
 * re-encoded as Base64, then sent to NewIZMActivity with from set to "clound" and the template's
 * settings from the JSON object, and the calling activity finishes. On failure the progress dialog
 * is hidden and a short toast reports that the download failed.
 */
package com.elvero.app.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LabelDownloadHandler extends BinaryHttpResponseHandler {
    final ViewLabelActivity2 activity;
    final NewProgressDialog progressDialog;
    /**
     * Template record built by the caller under capitalised keys (Density, Direct, Width and so
     * on), which onSuccess reads back here.
     */
    final JSONObject jsonObject;

    LabelDownloadHandler(ViewLabelActivity2 activity, NewProgressDialog dialog, JSONObject object) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.jsonObject = object;
    }


    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        progressDialog.hide();

        // The image travels to the editor as a Base64 string extra rather than as a Bitmap.
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        String strbmp = BitmapUtils.bitmapToBase64(bmp);

        Intent intent = new Intent(activity, NewIZMActivity.class);
        intent.putExtra("from", "clound");
        // A missing or mistyped key throws at that key, so the later extras are skipped, but the
        // editor is still started with what was put so far.
        try {
            intent.putExtra("Density",jsonObject.getInt("Density"));
            intent.putExtra("Direct",jsonObject.getInt("Direct"));
            intent.putExtra("Gaplenght",jsonObject.getString("Gaplenght"));
            intent.putExtra("Gaptype",jsonObject.getInt("Gaptype"));
            // Height and Width go as float extras, the type getFloatExtra reads for the same keys
            // in ViewLabelActivity2.
            intent.putExtra("Height",(float) jsonObject.getDouble("Height"));
            intent.putExtra("Name",jsonObject.getString("Name"));
            intent.putExtra("Quantity",jsonObject.getInt("Quantity"));
            intent.putExtra("Speed",jsonObject.getInt("Speed"));
            intent.putExtra("Width",(float) jsonObject.getDouble("Width"));
            intent.putExtra("bmp",strbmp);
            intent.putExtra("buyurl",jsonObject.getString("buyurl"));
            intent.putExtra("dcode",jsonObject.getString("dcode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Finishing removes the detail screen from the back stack, so leaving the editor does not
        // return to it.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        progressDialog.hide();
        Toast.makeText(activity, "模板下载失败！", Toast.LENGTH_SHORT).show();
    }
}
