/*
 * Contract for two backend calls: upload one image of a given type, and list the image types a
 * user already has.
 */
package com.zaltevio.face.databaseimagesdk.upload;

import com.zaltevio.face.utilities.datatype.UserInfo;

import java.io.IOException;
import java.util.List;

public interface DatabaseImageUploaderIf {
    public int UploadUserImage(UserInfo userInfo, int databaseImageType, byte[] image) throws IOException;
    public List<Integer> GetUserDatabaseImageTypes(UserInfo userInfo) throws IOException;
}
