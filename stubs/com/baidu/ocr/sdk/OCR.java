// Stand-in for Baidu OCR SDK's OCR client: cloud handwriting recognition is not rebuilt, so it finds no words.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Initialises the SDK with the app's licence; answers later on the main thread. This stand-in
     * reaches no cloud and needs no token, so it is always ready.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        mainHandler.post(() -> listener.onResult(new AccessToken()));
    }

    /**
     * Answers later on the main thread with a reply whose words_result is empty: the recognition
     * service is in Baidu's cloud, which this build does not reach.
     */
    public void recoginzeWrittenText(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        mainHandler.post(() -> listener.onResult(
                new OcrResponseResult("{\"words_result_num\":0,\"words_result\":[]}")));
    }
}
