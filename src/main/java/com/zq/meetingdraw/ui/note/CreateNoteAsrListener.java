/*
 * Starts speech recognition for the note editor once the needed permission is granted. It first
 * tells the delegate whether the clicked view was the llUseASR button. It then serializes a
 * parameter map to JSON with Gson and sends it as an "asr.start" event to the engine held in
 * q_2.a. A denial does nothing.
 */
package com.zq.meetingdraw.ui.note;

import android.view.View;

import androidx.core.view.q_2;

import permission.PermissionCallback;

import com.baidu.speech.EventManager;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.zq.meetingdraw.R;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CreateNoteAsrListener implements PermissionCallback {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final int PID = 15372;

    public final CreateNoteActivity activity;
    public final View view;

    public CreateNoteAsrListener(CreateNoteActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onGranted() {
        activity.delegate.setAsrEnabled(view.getId() == R.id.llUseASR);
        // A LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", APP_ID);
        params.put("key", API_KEY);
        params.put("secret", SECRET_KEY);
        params.put("pid", PID);
        params.put("enable.long.speech", true);
        params.put("accept-audio-volume", false);
        EventManager asrEngine = q_2.a;
        // With no engine available the start event is skipped, but the ASR flag set above stays
        // set.
        if (null != asrEngine) {
            Gson gson = new Gson();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(params, params.getClass(), gson.newJsonWriter(writer));
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked so onGranted needs no throws
                // clause.
                throw new JsonIOException(e);
            }
            // The event carries only the JSON string; no data buffer is passed (null, offset 0,
            // length 0).
            asrEngine.send("asr.start", writer.toString(), null, 0, 0);
        }
    }

}
