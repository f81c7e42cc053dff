/*
 * Wraps a reply holding a result code, a message and a RetDataEntity that carries a flag and a
 * password string, and makes both levels Parcelable. The outer writeToParcel nests the entity with
 * writeParcelable and then writes the two strings. The outer Parcel constructor reads the entity
 * back with its class loader and then the strings, in that same order. Both classes also have
 * public no-argument constructors and setters, so they can be filled directly.
 */
package com.fenvetix.qcodeapp.module.accoutbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据模型
 */

public class StorePwdRet implements Parcelable {

    private RetDataEntity retData;
    private String retCode;
    private String retMsg;

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public RetDataEntity getRetData() {
        return retData;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on, but the entity ignores them. A null entity is written
        // as null and reads back as null.
        dest.writeParcelable(this.retData, flags);
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
    }

    public StorePwdRet() {
    }

    private StorePwdRet(Parcel in) {
        // The entity's class loader lets readParcelable resolve the class name written ahead of
        // the entity's data.
        this.retData = in.readParcelable(RetDataEntity.class.getClassLoader());
        this.retCode = in.readString();
        this.retMsg = in.readString();
    }

    public static final Creator<StorePwdRet> CREATOR = new Creator<StorePwdRet>() {
        @Override
        public StorePwdRet createFromParcel(Parcel source) {
            return new StorePwdRet(source);
        }

        @Override
        public StorePwdRet[] newArray(int size) {
            return new StorePwdRet[size];
        }
    };

    public static class RetDataEntity  implements Parcelable {

        private String flag;
        /**
         * Its accessors are getPasswd and setPasswd, named apart from the field.
         */
        private String password;

        public String getFlag() {
            return flag;
        }

        public String getPasswd() {
            return password;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setPasswd(String passwd) {
            this.password = passwd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes flag first, then password; the Parcel constructor below reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.flag);
            dest.writeString(this.password);
        }

        public RetDataEntity() {
        }

        RetDataEntity(Parcel in) {
            this.flag = in.readString();
            this.password = in.readString();
        }

        /**
         * readParcelable in the outer class reaches this CREATOR by name to build the entity.
         */
        public static final Creator<RetDataEntity> CREATOR = new Creator<RetDataEntity>() {
            @Override
            public RetDataEntity createFromParcel(Parcel source) {
                return new RetDataEntity(source);
            }

            @Override
            public RetDataEntity[] newArray(int size) {
                return new RetDataEntity[size];
            }
        };
    }
}
