package com.fenvetix.foundation.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The parameters of a request: text values, streams and files. GET requests carry the text values
 * in the query string; other methods send a form body, or a multipart body once a stream or a file
 * is among them. Null values are left out.
 */
public class RequestParams {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, String> values = new LinkedHashMap<>();

    private final Map<String, StreamPart> streams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * An InputStream or a File goes in as a file part named after its key; any other value as its
     * text.
     */
    public void put(String key, Object value) {
        if (value instanceof InputStream) {
            put(key, (InputStream) value, key, null);
        } else if (value instanceof File) {
            streams.put(key, new StreamPart(null, (File) value, ((File) value).getName(), null));
        } else if (value != null) {
            values.put(key, String.valueOf(value));
        }
    }

    public void put(String key, InputStream stream, String fileName, String contentType) {
        if (stream != null) {
            streams.put(key, new StreamPart(stream, null, fileName, contentType));
        }
    }

    public void put(String key, File file, String contentType) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        streams.put(key, new StreamPart(null, file, file.getName(), contentType));
    }

    public HttpUrl appendToUrl(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * The body's type follows its parts, so the headers set so far do not change it.
     */
    public RequestBody createBody(Headers headers) {
        if (streams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, StreamPart> entry : streams.entrySet()) {
            StreamPart part = entry.getValue();
            multipart.addFormDataPart(entry.getKey(), part.fileName, part.body());
        }
        return multipart.build();
    }

    private static class StreamPart {
        final InputStream stream;
        final File file;
        final String fileName;
        final MediaType type;

        StreamPart(InputStream stream, File file, String fileName, String contentType) {
            this.stream = stream;
            this.file = file;
            this.fileName = fileName;
            this.type = contentType == null ? OCTET_STREAM : MediaType.parse(contentType);
        }

        RequestBody body() {
            if (file != null) {
                return RequestBody.create(type, file);
            }
            // A stream can be read once: the body is written from it as it is sent.
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    try (Source source = Okio.source(stream)) {
                        sink.writeAll(source);
                    }
                }
            };
        }
    }
}
