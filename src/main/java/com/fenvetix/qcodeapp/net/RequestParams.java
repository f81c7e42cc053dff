package com.fenvetix.qcodeapp.net;

/**
 * 请求参数: strings, numbers, streams and files, sent as a form or multipart body (or the query
 * string of a GET). The same as foundation.http.RequestParams.
 */
public class RequestParams extends com.fenvetix.foundation.http.RequestParams {
}
