package exocr.bankcard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

import exocr.exocrengine.EngineManager;

/**
 * Stand-in for the exocr bank-card reader. A recognition reads the card the tester supplied
 * ({@link EngineManager}: {@code bankcard} with {@code number} and {@code bank}) and answers on the
 * main thread, as the SDK's camera screen would when it closes.
 */
public class BankManager {
    private static final BankManager INSTANCE = new BankManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void recognize(final BankRecoCallBack callBack, final Activity activity) {
        EngineManager.getInstance().initEngine(activity);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Properties fields = EngineManager.getInstance().readFields("bankcard");
                Bitmap image = EngineManager.getInstance().readImage("bankcard");
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    callBack.onCameraDenied();
                } else if (fields == null || image == null) {
                    callBack.onRecFailed(0, image);
                } else {
                    EXBankCardInfo info = new EXBankCardInfo();
                    info.strNumbers = fields.getProperty("number");
                    info.strBankName = fields.getProperty("bank");
                    info.fullImage = image;
                    callBack.onRecSuccess(0, info);
                }
            }
        });
    }

    public interface BankRecoCallBack {
        void onRecSuccess(int status, EXBankCardInfo info);

        void onRecFailed(int status, Bitmap bitmap);

        void onCameraDenied();
    }
}
