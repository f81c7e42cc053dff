/*
 * Runs the face SDK's ID-photo upload against the local stub server. The service URLs are pointed
 * at the address in the app's resources. A photo uploaded directly as type 1 must be listed by the
 * status check. Bytes that are no image, passed through RegisterListenerAdapter as type 2, must
 * reach the handler's failure callback and leave the list unchanged.
 */
package com.zaltevio.face;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.zaltevio.face.databaseimagesdk.fanpaizhao.RegisterListenerAdapter;
import com.zaltevio.face.databaseimagesdk.fanpaizhao.UserImageRegistrationHandlerIf;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.utilities.algorithms.DetectedRect;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The ID-photo upload (databaseimagesdk) against the stub server: a photo is registered under the
 * user's id and listed by type; what is no photo is refused and reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImageUploadTest {
    /**
     * Produces real PNG bytes, so the upload carries a decodable image, and different seeds give
     * different patterns.
     */
    public static byte[] png(int seed) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // (x * seed + y * (7 - seed)) % 64 lies in 0..63; multiplying by 0x040404 puts the
                // same value times 4 in every channel. For example, seed 3 at (1, 1) gives 7,
                // which becomes gray 0x1C1C1C.
                image.setRGB(x, y, ((x * seed + y * (7 - seed)) % 64) * 0x040404);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void registersAnIdPhotoAndRefusesWhatIsNoPhoto() throws Exception {
        // The server must be running before any request, including the URL lookups that follow.
        StubServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String address = activity.getString(R.string.yitu_service_address);
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE,
                address + "/face/v1/application/identity_verification/user/upload_database_image");
        YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_CHECK_DATABASE_IMAGE,
                address + "/face/v1/application/identity_verification/user");
        DatabaseImageSDK sdk = new DatabaseImageSDK(activity);
        // The ID number keys the photos on the server; the access strings are placeholders.
        UserInfo user = new UserInfo("110101199001011230", new AccessInfo("YOUR_APP_ID", "YOUR_ACCESS_KEY"));

        // Direct upload as type 1; the status check on the next line must then list exactly that
        // type.
        sdk.uploadDatabaseImage(user, 1, png(3));
        assertEquals(Collections.singletonList(1), sdk.checkDatabaseImageStatus(user));

        final List<String> told = new ArrayList<>();
        // Registers as type 2 and reports through the handler, with callbacks given a Handler on
        // the main looper.
        RegisterListenerAdapter capture = new RegisterListenerAdapter(sdk, user, 2, new UserImageRegistrationHandlerIf() {
            @Override
            public void onImageTaken(byte[] imageData) {
            }

            @Override
            public void onImageUploadSuccess() {
                told.add("uploaded");
            }

            @Override
            public void onImageUploadFail(int code, String message) {
                told.add(code + " " + message);
            }
        }, new Handler(Looper.getMainLooper()));
        // Text bytes rather than an image, so the upload must be refused.
        capture.OnDatabaseImageCaptured("a blurred shot".getBytes(), new DetectedRect());
        // The outcome arrives asynchronously, so the test waits until a callback has recorded
        // something.
        waitFor(() -> !told.isEmpty());
        // The failure carries code 1 and the stub server's quality message, and there is no
        // success report.
        assertEquals(Collections.singletonList("1 照片质量不合格"), told);
        // The refused type 2 is not registered; only type 1 remains.
        assertEquals(Collections.singletonList(1), sdk.checkDatabaseImageStatus(user));
    }
}
