package com.fenvetix.platform.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvetix.foundation.http.RequestCallback;
import com.fenvetix.foundation.http.RequestParams;
import com.fenvetix.foundation.http.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void routesSchemesThroughRequestXmlAndSends() throws Exception {
        StubServer.ensureStarted();
        assertEquals("http://127.0.0.1:18090/bundle/upgrade", UrlRouter.resolveUrl("platform://bundle/upgrade"));

        final Response[] finished = {null};
        RequestParams params = new RequestParams();
        params.put("UpgradeFile", "config/main.upgrade.zip");
        Response response = UrlRouter.create("platform://bundle/upgrade").withMethod("POST")
                .withRequestBody(params).setCallback(new RequestCallback() {
                    @Override
                    protected void onFinish(Response r) {
                        finished[0] = r;
                    }
                }).getResponseHandler();
        assertEquals(200, response.code());
        assertEquals("http://127.0.0.1:18090/bundle/upgrade", response.getRequest().getUrl().toString());
        // onFinish runs on the main thread, so it has not run until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, finished[0].code());

        // "msvr" names the app's own request class, which is no UrlRouter.
        try {
            UrlRouter.create("msvr://bundle/upgrade");
            // fail throws an AssertionError, which the RuntimeException catch does not take, so a
            // missing exception still fails the test.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("request.xml"));
        }
    }
}
