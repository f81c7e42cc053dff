/*
 * Sends requests built by the app's Api classes to the started stub server and records what the
 * shared callback gets: the parsed bean on success, the response on failure, and whether it ran on
 * the main looper. await() waits until that last slot is set. Each test therefore sends, awaits,
 * then checks the request and the result, and for a 401 also the dialog shown on the front screen.
 */
package com.fenvetix.qcodeapp.net;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.module.accoutbook.RefundSuccessActivity;
import com.fenvetix.qcodeapp.module.login.models.net.bean.CodeBean;
import com.fenvetix.qcodeapp.module.login.models.net.impl.MerchantApiImpl;
import com.fenvetix.qcodeapp.module.login.models.net.impl.SmsCodeApiImpl;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * Requests built by the app's own Api classes go to the stub server of res/xml/request.xml, and
 * their callbacks get the answer on the main thread; a 401 also tells the user the login expired.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    /**
     * Slot 0 holds the success bean, 1 the failure response and 2 whether the callback ran on the
     * main looper; both paths write slot 2 last, so once it is set the others are final.
     */
    private final Object[] result = new Object[3];

    private final JsonCallback<CommonBean> callback = new JsonCallback<CommonBean>() {
        @Override
        protected CommonBean parser(String body) {
            return JSONUtil.parseObject(body, CodeBean.class);
        }

        @Override
        public void onSuccess(CommonBean data) {
            result[0] = data;
            result[2] = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            // The base class's failure handling runs before the result is recorded.
            super.onFailure(response, error);
            result[1] = response;
            result[2] = Looper.myLooper() == Looper.getMainLooper();
        }
    };

    /**
     * Waits for slot 2 and requires it to be TRUE, so a callback run off the main thread fails the
     * test.
     */
    private void await() throws Exception {
        assertEquals(Boolean.TRUE, waitFor(() -> result[2]));
    }

    @Test
    public void smsCodeRequestReachesServerAndAnswersOnMainThread() throws Exception {
        StubServer server = StubServer.ensureStarted();
        RequestBuilder request = new SmsCodeApiImpl().requestSmsCode("13900002222", "U_REGIST");
        request.setCallback(callback).execute();
        await();

        // The built request is an HttpRequest, whose OkHttp request shows the method and the full
        // URL that were sent.
        okhttp3.Request sent = ((HttpRequest) request).getRequest();
        assertEquals("POST", sent.method());
        assertEquals("http://127.0.0.1:18090/qcode/api/qr/checkcode/getCheckcode", sent.url().toString());
        assertNotNull(server.lastSmsCode("13900002222"));
        CommonBean bean = (CommonBean) result[0];
        assertEquals("000000", bean.getRetCode());
        // A successful answer carries retCode "000000" and a non-empty btoken.
        assertTrue(((CodeBean) bean.getBean()).getBtoken().length() > 0);
    }

    @Test
    public void refusedRequestReachesOnFailureAndTellsTheLoginExpired() throws Exception {
        StubServer.ensureStarted();
        // Any screen of the app in front: it is the one the login-expired dialog shows on.
        FragmentActivity activity = Robolectric.buildActivity(RefundSuccessActivity.class).setup().get();
        // The global token is swapped for one the server refuses and restored in finally, so later
        // tests keep a working login.
        String token = AppApplication.token;
        AppApplication.token = "no-such-token";
        try {
            new MerchantApiImpl().fetchMerchant("1").setTag("details").setCallback(callback).execute();
            await();
        } finally {
            AppApplication.token = token;
        }
        assertNull(result[0]);
        NetResponse response = (NetResponse) result[1];
        // The 401 arrives in onFailure with the request's tag still attached.
        assertEquals(401, response.code());
        assertEquals("details", response.getHttpRequest().tag());
        // Runs the pending main-looper work so the dialog's fragment transaction is committed
        // before the fragments are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CommDialog);
    }
}
