/*
 * Scanning screen that returns decoded text to whoever opened it. onCreate makes the status bar
 * transparent with light status-bar mode off, pads the nav bar below the status bar, and wires the
 * nav bar and album button. onScanResult puts the text under the "result" extra with RESULT_OK and
 * finishes.
 */
package com.zq.meetingdraw.ui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.google.zxing.Result;
import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.common.DispatchClickListener;

import config.ConfigActivity;

import contract.ScanResultContract;

import app.ui.util.DebugUtils;

import app.ui.callback.ResultDispatcher;

import statusbar.StatusBarUtils;

import app.ui.listener.PageActionClickListener;

public final class QRCodeActivity extends ConfigActivity {

    /**
     * Created when the activity is constructed, from a ResultDispatcher of kind 9 and a
     * ScanResultContract.
     */
    public final ActivityResultLauncher resultLauncher = (ActivityResultLauncher) r(
            new ResultDispatcher(9, this),
            new ScanResultContract()
    );

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightStatusBar(this, false);
        View vNav = findViewById(R.id.vNav);
        // Top padding becomes the current bottom padding plus the status-bar height. For example,
        // a bottom padding of 8 px and a status bar of 24 px give a top padding of 32 px.
        vNav.setPadding(
                vNav.getPaddingLeft(),
                vNav.getPaddingBottom() + DebugUtils.getStatusBarHeight(this),
                vNav.getPaddingRight(),
                vNav.getPaddingBottom()
        );
        vNav.setOnClickListener(new PageActionClickListener(
                7, this
        ));
        View btnSelectAlbum = findViewById(R.id.btnSelectAlbum);
        btnSelectAlbum.setOnClickListener(new DispatchClickListener(
                6, this
        ));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qrcode_activity;
    }

    @Override
    public final void onInitData() {

    }

    @Override
    public final void onInitListener() {

    }

    @Override
    public final void onInitView() {

    }

    @Override
    public final void onScanResult(Result result) {
        // A null result still finishes with RESULT_OK, carrying a null "result" extra.
        final String resultText = null != result ? result.getText() : null;
        setResult(RESULT_OK, new Intent().putExtra("result", resultText));
        finish();
    }

}
