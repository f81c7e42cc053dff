/*
 * Builds the file-upload request: the four text fields and the raw InputStream go into one
 * RequestParams body aimed at FILE_UPLOAD_PATH. The builder is returned without being executed, so
 * sending is left to the caller.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.impl;

import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.endpoints.FileUploadEndpoints;

import java.io.InputStream;

public class FileUploadApiImpl implements FileUploadApi {

    @Override
    public RequestBuilder uploadFile(String fileType, String fileName, InputStream fileContent, String fileAddition, String fileDesc) {
        RequestParams params = new RequestParams();
        params.put("fileType", fileType);
        params.put("fileName", fileName);
        params.put("fileAddition", fileAddition);
        params.put("fileDesc", fileDesc);
        // The content stream is keyed uploadFileContent, apart from the descriptive text fields.
        params.put("uploadFileContent", fileContent);

        return RequestBuilder.createFromUrl(FileUploadEndpoints.FILE_UPLOAD_PATH).setBody(params).setRelativeUrl("POST");
    }
}
