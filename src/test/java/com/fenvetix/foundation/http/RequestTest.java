package com.fenvetix.foundation.http;

import static org.junit.Assert.assertEquals;

import com.fenvetix.foundation.http.callback.JsonResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A foundation.http Request sent with execute() reaches the server with its method, path and
 * params, and its callback hears the answer and the end before execute returns.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void executeHandsTheAnswerToTheCallback() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upgrade", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
            }
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            byte[] out = "{\"_ReturnData\":{\"UpgradeInfoList\":{\"a.zip\":\"u\"}}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            RequestParams params = new RequestParams();
            params.put("MKey", "new");
            Request.builder().setUrlString("http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade")
                    .setParams(params).setMethod("POST").setThreadMode(ExecutionMode.SENDING)
                    .setCallback(new JsonResponseHandler() {
                        @Override
                        protected void onSuccess(Result result, Response response) {
                            seen.add(result.json.optJSONObject("_ReturnData").optJSONObject("UpgradeInfoList").optString("a.zip"));
                        }

                        @Override
                        protected void onFinish(Response response) {
                            seen.add("finish " + response.code());
                        }
                    }).build().execute();
        } finally {
            server.stop(0);
        }
        assertEquals("[POST /upgrade MKey=new, u, finish 200]", seen.toString());
    }
}
