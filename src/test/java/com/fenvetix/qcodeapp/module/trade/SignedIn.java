package com.fenvetix.qcodeapp.module.trade;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.login.AppTestSupport;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;


import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import lib_zxing.activity.CaptureFragment;
import lib_zxing.activity.CaptureSupport;
import stubserver.StubServer;

/**
 * Test support of the trade, account-book and fund-pack tests: a merchant of its own on the stub
 * server, signed in from the program's start (LoginActivity), with the home tab loaded (which
 * stores the merchant the trade screens read); scanner input and the customer's wallet.
 */
public final class SignedIn {
    public final StubServer server;
    public final String mobile;
    public final String shopNo;
    public MainActivity main;
    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    public SignedIn(String merName) throws Exception {
        server = AppTestSupport.freshApp();
        mobile = String.format("1390%07d", (System.nanoTime() / 1000) % 10000000);
        server.addUser(mobile, "abc12345");
        shopNo = server.addMerchant(mobile, merName);
    }

    /** Signs in through LoginActivity and opens the home tab it leads to. */
    public SignedIn start() throws Exception {
        LoginActivity login = AppTestSupport.signIn(mobile, "abc12345");
        mainScreen = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.nextStarted(login, MainActivity.class)).setup();
        main = mainScreen.get();
        until("home tab stores the merchant", () -> shopNo.equals(DaoManager.getDefaultStoreDao(main)
                .getDefaultStoreInfo(main).getShopNo()));
        return this;
    }

    /** Leaves the main screen (as the user does), so it no longer listens for pushes and refreshes. */
    public void close() throws Exception {
        if (mainScreen == null) return;
        // a home-tab answer that comes after the screen is gone would reach a detached fragment
        until("requests answered", () ->
                com.fenvetix.qcodeapp.net.ApiClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        mainScreen.pause().stop().destroy();
    }

    public static void until(String what, Callable<Boolean> cond) throws Exception {
        try {
            AppTestSupport.waitFor(cond);
        } catch (AssertionError e) {
            fail("timed out: " + what);
        }
    }

    /** Lets the main looper's clock run on (timers of the polling screens). */
    public static void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the view showing text (or the clickable view around it), e.g. a toolbar action. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View v = AppTestSupport.findText(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        if (v == null) fail("nothing to tap: " + text);
        v.performClick();
    }

    /** What the customer's wallet reads from a QR image the app shows. */
    public static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h,
                pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Puts a QR code of text in front of the scanner's camera (the image file it reads). */
    public static void holdBeforeCamera(String text) throws Exception {
        Bitmap qr = CaptureSupport.createQrCode(text, 240, 240, null);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, qr.getPixel(x, y));
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty(CaptureFragment.IMAGE_PROPERTY, file.getPath());
    }
}
