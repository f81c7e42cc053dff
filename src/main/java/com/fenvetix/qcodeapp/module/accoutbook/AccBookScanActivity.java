/*
 * Hosts a QR scanning fragment and turns its outcome into navigation. A decoded string opens
 * RefundActivity with that string in the "scanResult" extra, and either outcome closes this
 * screen.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.common.BaseActivity;

import lib_zxing.activity.CaptureFragment;
import lib_zxing.activity.CodeUtils;

public class AccBookScanActivity extends BaseActivity {

    @BindView(R.id.frame_acc_book_scan)
    FrameLayout frameAccBookScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accbook_scan);
        ButterKnife.bind(this);
        CaptureFragment captureFragment = new CaptureFragment();
        // The fragment gets its camera layout and its callback before the transaction below
        // attaches it, so both are in place when it starts.
        CodeUtils.setFragmentArgs(captureFragment,R.layout.activity_scan_camera);
        captureFragment.setAnalyzeCallback(scanListener);
        setTitle(R.string.account_book_title_refund);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_acc_book_scan, captureFragment).commit();
    }

    /**
     * Initialized when the object is constructed, so it already exists when onCreate hands it to
     * the fragment.
     */
    private final CodeUtils.AnalyzeCallback scanListener = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Intent intent = new Intent(AccBookScanActivity.this,RefundActivity.class);
            intent.putExtra("scanResult",result);
            Log.i("scanResult",result);
            startActivity(intent);
            // Finishing removes the scanner from the task, so leaving the refund screen goes back
            // past it.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            finish();
        }
    };
}
