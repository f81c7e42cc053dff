/*
 * Holds the general and face file-upload paths, read from EndpointProvider once at class
 * initialization.
 */
package com.fenvetix.qcodeapp.net.endpoints;

import com.fenvetix.qcodeapp.net.endpoints.config.EndpointProvider;

public class FileUploadEndpoints {
    public static final String FILE_UPLOAD_PATH = EndpointProvider.getInstance().commonsFileUpload;
    public static final String FACE_FILE_UPLOAD_PATH = EndpointProvider.getInstance().commonsFaceFileUpload;
}
