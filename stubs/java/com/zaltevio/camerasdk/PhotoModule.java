/*
 * Stand-in for the face SDK's camera module (com.zaltevio.camerasdk.PhotoModule), a device. It
 * opens the camera the host names for its parameters, but what stands in front of the lens is the
 * image file a tester names in the system property "camerasdk.preview.image": while the module is
 * resumed and a callback is set, that file's bytes are delivered as JPEG preview frames, about 30
 * a second. No file named (or unreadable): nothing is in view and no frame comes.
 */
package com.zaltevio.camerasdk;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import com.zaltevio.camerasdk.utils.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PhotoModule {
    public static final String IMAGE_PROPERTY = "camerasdk.preview.image";
    private Activity activity;
    private Camera camera;
    private CameraManager.CameraPreviewDataCallback callback;
    private Handler handler;
    private Thread feeder;

    public void init(Activity activity, View previewView) {
        this.activity = activity;
        CameraUtil.sContext = activity.getApplicationContext();
    }

    /** Plane mode (a flat preview without the face outline) changes nothing in what is delivered. */
    public void setPlaneMode(boolean planeMode, boolean showOutline) {
    }

    public void onStart() {
    }

    public synchronized void onResume() {
        if (camera == null) {
            camera = Camera.open(activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", 0));
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
        }
        startFeeding();
    }

    public synchronized void onPause() {
        stopFeeding();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void onStop() {
        onPause();
    }

    public synchronized void setPreviewDataCallback(CameraManager.CameraPreviewDataCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
        startFeeding();
    }

    private void startFeeding() {
        if (camera == null || callback == null || handler == null || feeder != null) {
            return;
        }
        final CameraManager.CameraProxy proxy = new CameraManager.CameraProxy(camera);
        final CameraManager.CameraPreviewDataCallback target = callback;
        final Handler targetHandler = handler;
        feeder = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] image = readImage();
                long start = System.currentTimeMillis();
                while (image != null && !Thread.currentThread().isInterrupted()) {
                    final byte[] frame = image;
                    final int time = (int) (System.currentTimeMillis() - start);
                    targetHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onPreviewFrame(frame, proxy, time);
                        }
                    });
                    try {
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "camerasdk-preview");
        feeder.start();
    }

    private void stopFeeding() {
        if (feeder != null) {
            feeder.interrupt();
            feeder = null;
        }
    }

    private static byte[] readImage() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
