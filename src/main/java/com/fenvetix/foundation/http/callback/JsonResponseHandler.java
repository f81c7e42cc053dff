/*
 * Parses the whole response body as one JSON object on the thread that got the answer. It then
 * queues onSuccess through deliver, so onSuccess runs in the same task as onFinish and before it.
 */
package com.fenvetix.foundation.http.callback;

import com.fenvetix.foundation.http.Callback;
import com.fenvetix.foundation.http.Response;

import org.json.JSONObject;

/**
 * Reads the answer as one JSON object and hands it to onSuccess.
 */
public class JsonResponseHandler extends Callback {

    @Override
    public String accept() {
        return "application/json";
    }

    @Override
    protected void handleResponse(final Response response) throws Exception {
        // A body that is not a JSON object makes the constructor throw; Callback catches that and
        // reports it through onFailure instead of onSuccess.
        final Result result = new Result(new JSONObject(response.getRawResponse().body().string()));
        deliver(() -> onSuccess(result, response));
    }

    protected void onSuccess(Result result, Response response) {
    }

    public static class Result {
        public final JSONObject json;

        public Result(JSONObject json) {
            this.json = json;
        }
    }
}
