/*
 * Stand-in for the lib_zxing scanner fork's CaptureFragment. The camera is a device: what stands
 * in front of it is the image file a tester names in the system property "lib_zxing.scan.image";
 * each time the fragment resumes it reads that file and decodes it with com.google.zxing:core.
 * No file named: nothing is in view and no result comes. Camera permission refused: the
 * permission-denied listener is told.
 */
package lib_zxing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class CaptureFragment extends Fragment {

    public static final String IMAGE_PROPERTY = "lib_zxing.scan.image";

    public interface PermissionDeniedListener {
        void onCameraDenied();
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CaptureSupport.CaptureResultListener resultListener;
    private PermissionDeniedListener deniedListener;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCaptureResultListener(CaptureSupport.CaptureResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPermissionDeniedListener(PermissionDeniedListener deniedListener) {
        this.deniedListener = deniedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan runs on a later turn of the main loop and only if the fragment is still
        // resumed, so each resume gives at most one scan, not a continuous one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) scan();
            }
        });
    }

    private void scan() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (deniedListener != null) deniedListener.onCameraDenied();
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) return;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String text = bitmap == null ? null : decode(bitmap);
        if (text != null) {
            if (analyzeCallback != null) analyzeCallback.onAnalyzeSuccess(bitmap, text);
            if (resultListener != null) resultListener.onResult(bitmap, text);
        } else {
            if (analyzeCallback != null) analyzeCallback.onAnalyzeFailed();
            if (resultListener != null) resultListener.onScanFailed();
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
