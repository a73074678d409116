/*
 * initViews asks for the microphone permission through BaseActivity and starts listening once it
 * is allowed. A grant arriving later is caught in onRequestPermissionsResult, and the start button
 * repeats the same path. Recognizer callbacks update the state text. A usable result ends the
 * activity with the text, and an empty result or an error keeps it open for another try. onDestroy
 * releases the recognizer.
 */
package com.elvero.app.third;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech to text through Android's SpeechRecognizer. Listening starts on open (after the
 * RECORD_AUDIO grant) and again from tv_voice_start; the first recognised text goes back with
 * RESULT_OK under "txt", the key PhotoActivity uses for recognised text.
 */
public class VoiceActivity extends BaseActivity implements View.OnClickListener, RecognitionListener {
    /**
     * The key activityResult reads for the voice request.
     */
    public static final String RESULT_TEXT = "txt";

    /**
     * Created on the first listen, reused for each later attempt, and destroyed with the activity.
     */
    private SpeechRecognizer recognizer;
    private TextView tv_voice_state;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.tv_voice_state);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("语音识别");
        iv_back.setOnClickListener(this);
        tv_voice_state = (TextView) findViewById(R.id.tv_voice_state);
        findViewById(R.id.tv_voice_start).setOnClickListener(this);
        // Listening starts as soon as the screen opens, with no tap needed.
        startListening();
    }

    private void startListening() {
        requestPermission(Manifest.permission.RECORD_AUDIO, new OnRequestPermissionListener() {
            @Override
            public void onCompleted(boolean isAllow) {
                // A denial leaves the screen idle. The user can try again with the start button.
                if (isAllow) {
                    listen();
                }
            }
        });
    }

    private void listen() {
        // Created lazily, so repeated attempts share one recognizer and its listener.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for the device language in Locale.toString() form, e.g. "zh_CN".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        tv_voice_state.setText("请说话...");
        recognizer.startListening(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaseActivity asks with request code 1 and does not report a later grant itself.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listen();
        }
    }

    @Override
    public void onClick(View v) {
        // if/else rather than switch: R ids need not be constants
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_voice_start) {
            startListening();
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Guards against a missing bundle as well as a missing list.
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A blank first guess counts as nothing heard. "  " trims to an empty string and shows the
        // retry message.
        if (texts == null || texts.isEmpty() || texts.get(0).trim().length() == 0) {
            tv_voice_state.setText("没有识别到内容，请重试");
            return;
        }
        Intent data = new Intent();
        // Only the first, highest-ranked candidate is returned, with spaces trimmed.
        data.putExtra(RESULT_TEXT, texts.get(0).trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(int error) {
        // Every error code shows the same message, and listening does not restart by itself.
        tv_voice_state.setText("识别失败，请重试");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // Covers the gap between the end of speech and the results.
        tv_voice_state.setText("正在识别...");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            // Releases the recognition service. The recognizer is null here if permission was
            // never granted.
            recognizer.destroy();
        }
    }
}
