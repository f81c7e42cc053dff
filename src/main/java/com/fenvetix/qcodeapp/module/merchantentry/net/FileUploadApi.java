/*
 * Builds a request that uploads one file stream together with its type, name and descriptive
 * fields.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net;

import com.fenvetix.qcodeapp.net.RequestBuilder;

import java.io.InputStream;

public interface FileUploadApi {

    RequestBuilder uploadFile(String fileType, String fileName, InputStream fileContent,
                              String fileAddition, String fileDesc);
}
