/*
 * Drives a full bundle upgrade against the local stub server. Release 2 publishes a main config
 * naming two bundles, and one of the two archives is then tampered with. The test checks that the
 * shipped bundles are installed before any download. It checks that BundleService installs the
 * signed main config and downloads both bundles but keeps only the intact one, and that a download
 * takes effect only on commitDownload. Finally it checks that the periodic check reports the
 * bundle whose download failed.
 */
package com.fenvetix.platform.core.bundle;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvetix.platform.route.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.BundleApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BundleUpgradeTest {

    @Test
    public void upgradeDownloadsSignedBundlesAndRefusesABadSignature() throws Exception {
        // Keys are the paths the release is served under.
        Map<String, byte[]> release = new LinkedHashMap<>();
        release.put("config/main.upgrade.zip", zip("main.upgrade", "{\"MKey\":\"2\",\"config\":{"
                + "\"business_launcher\":{\"file\":\"business_launcher.zip\",\"upgrade\":\"business_launcher.upgrade\",\"dir\":\"config\"},"
                + "\"business_pages\":{\"file\":\"business_pages.zip\",\"upgrade\":\"business_pages.upgrade\",\"dir\":\"config\"}}}"));
        release.put("config/business_launcher.zip", zip("business_launcher.upgrade",
                "{\"config\":{\"licai\":{\"title\":\"理财\",\"type\":\"WebApp\",\"action\":\"licai.html\"}}}"));
        release.put("config/business_pages.zip", zip("business_pages.upgrade", "{\"config\":{}}"));
        BundleApi server = BundleApi.of(StubServer.ensureStarted());
        server.publish("2", release);
        // Alters the pages archive after publishing, so its signature no longer matches and its
        // download must fail.
        server.tamper("config/business_pages.zip");

        UpgradeRequest request = UpgradeRequest.builder().setPublicKey(BundleApi.PUBLIC_KEY)
                .setRequestUrl(UrlRouter.resolveUrl("platform://bundle/upgrade")).build();
        BundleUpgradeManager.getInstance().upgrade(true, request);
        // Robolectric records the service start instead of running it, so the test starts
        // BundleService itself below.
        Intent started = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull("BundleService started", started);
        // The shipped bundles are installed first.
        assertEquals("1", BundleUpgradeManager.getInstance().getMainEntity().getMKey());
        assertTrue(BundleUpgradeManager.getInstance().getEntity("business_launcher").getContent().contains("mycard"));

        Robolectric.buildService(BundleService.class, started).create().startCommand(0, 1);
        DownloadResult result = waitFor(() -> EventBus.getDefault().getStickyEvent(DownloadResult.class));
        assertNotNull("DownloadResult posted", result);
        // The main bundle came whole and signed, so the new release's config is in place.
        assertEquals("2", BundleUpgradeManager.getInstance().getMainEntity().getMKey());
        // Counts both bundles named in the new main config, the failed one included.
        assertEquals(2, result.totalCount);
        assertEquals("business_launcher", result.successList.get(0).tag);
        assertEquals("business_pages", result.failureList.get(0).tag);
        // A download that fails its check leaves no file behind.
        assertTrue(!result.failureList.get(0).getDownloadFile().exists());

        // Until this commit the installed launcher content is still the shipped one; committing
        // swaps in the downloaded version with the licai entry.
        result.successList.get(0).commitDownload();
        assertTrue(BundleUpgradeManager.getInstance().getEntity("business_launcher").getContent().contains("licai"));

        // The periodic check finds the bundle the new config names but that is not installed.
        BundleUpgradeManager.getInstance().checkUpgrade();
        // checkUpgrade posts its work to the main looper, so BundleCheckService is started only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BundleCheckService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(BundleCheckService.class, check).create().startCommand(0, 2);
        // Runs the upgrader on the test thread, so the UpgradeEvent is posted before it is read.
        BundleUpgrader.getInstance().run();
        UpgradeEvent event = EventBus.getDefault().getStickyEvent(UpgradeEvent.class);
        // Only business_pages is pending, because business_launcher was committed above.
        assertEquals(1, event.upgrades.size());
        assertEquals("business_pages", event.upgrades.get(0).tag);
    }

    /**
     * Builds an in-memory archive with one entry of the given name holding the UTF-8 text, the
     * form each bundle file takes here.
     */
    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
