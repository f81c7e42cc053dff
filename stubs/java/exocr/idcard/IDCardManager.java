/*
 * Answers each recognition one turn of the main loop later, checking camera permission, then the
 * supplied fields and photo, then whether a pause came in between; the view and display setters
 * keep nothing.
 */
package exocr.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Properties;

import exocr.exocrengine.EXIDCardResult;
import exocr.exocrengine.EngineManager;

/**
 * Stand-in for the exocr ID-card reader. A recognition reads the side asked for from the card the
 * tester supplied ({@link EngineManager}: {@code idcard_front} with name and number,
 * {@code idcard_back} with validity) and answers on the main thread, as the SDK's camera screen
 * would when it closes.
 */
public class IDCardManager {
    private static final IDCardManager INSTANCE = new IDCardManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paused;

    public static IDCardManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void setScanMode(int mode) {
    }

    public void setPackageName(String packageName) {
    }

    public void setShowLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void pauseRecognizeWithStopStream(boolean stop) {
        paused = stop;
    }

    public void recognizeWithSide(final IDCallBack callBack, final Activity activity, final boolean front) {
        paused = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int type = front ? 1 : 2;
                String card = front ? "idcard_front" : "idcard_back";
                Properties fields = EngineManager.getInstance().readFields(card);
                Bitmap image = EngineManager.getInstance().readImage(card);
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    callBack.onCameraDenied();
                } else if (fields == null || image == null) {
                    callBack.onRecFailed(type, image);
                } else if (paused) {
                    callBack.onRecCanceled(type);
                } else {
                    EXIDCardResult result = new EXIDCardResult();
                    result.type = type;
                    result.name = fields.getProperty("name");
                    result.cardnum = fields.getProperty("cardnum");
                    result.validdate = fields.getProperty("validdate");
                    result.stdCardIm = image;
                    callBack.onRecSuccess(type, result);
                }
            }
        });
    }

    public interface IDCallBack {
        void onRecCanceled(int status);

        void onRecSuccess(int status, EXIDCardResult result);

        void onRecFailed(int status, Bitmap bitmap);

        void onCameraDenied();
    }
}
