/*
 * Parses the answer body with org.json. readResponse runs on the receiving thread, trims the text
 * and builds a JSONArray or JSONObject from it. onResponse then passes the ParsedBody and the
 * response to onSuccess on the main thread.
 */
package com.fenvetix.qcodeapp.net.callback;

import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the answer as a JSON array or object; a body that is neither leaves both null.
 */
public class JsonResponseHandler extends ResponseCallback<JsonResponseHandler.ParsedBody> {

    @Override
    protected ParsedBody readResponse(NetResponse response) throws Exception {
        String body = response.getResponse().body().string().trim();
        ParsedBody parsed = new ParsedBody();
        // Only the first non-blank character decides the type. Malformed JSON throws, and
        // ResponseCallback routes that to onFailure.
        if (body.startsWith("[")) {
            parsed.jsonArray = new JSONArray(body);
        } else if (body.startsWith("{")) {
            parsed.jsonObject = new JSONObject(body);
        }
        return parsed;
    }

    @Override
    protected void onResponse(ParsedBody result, NetResponse response) {
        onSuccess(result, response);
    }

    protected void onSuccess(ParsedBody body, NetResponse response) {
    }

    public static class ParsedBody {
        public JSONArray jsonArray;
        public JSONObject jsonObject;
    }
}
