/*
 * Holds an advertisement response made of a result code, a message and a list of entries, each
 * entry carrying eight string fields that describe one advertisement. Both the outer class and the
 * nested entry implement Parcelable so they can be passed between Android components in an Intent
 * or Bundle. For each class, writeToParcel and the Parcel constructor must handle fields in the
 * same order, and the public CREATOR field is what Android calls to rebuild an instance. The
 * setters and getters store and return values without checks, so any field may be null.
 */
package com.fenvetix.qcodeapp.module.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告
 */
public class Advertisement implements Parcelable {
    /**
     * Entries kept in the order given to the setter; this stays null on a newly constructed
     * instance until setRetData is called.
     */
    private List<RetDataEntity> retData;
    private String retCode;
    private String retMsg;

    public void setRetData(List<RetDataEntity> retData) {
        this.retData = retData;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public List<RetDataEntity> getRetData() {
        return retData;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public String toString() {
        return "Advertisement{" +
                "retData=" + retData +
                ", retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }

    /**
     * One advertisement entry whose eight fields are all strings and are written to and read from
     * a parcel in their declared order.
     */
    public static class RetDataEntity implements Parcelable {
        private String advUrl;
        private String advSheet;
        private String advDesc;
        private String advIndex;
        private String advType;
        private String advTitle;
        private String advContent;
        private String advLayout;

        public void setAdvUrl(String advUrl) {
            this.advUrl = advUrl;
        }

        public void setAdvSheet(String advSheet) {
            this.advSheet = advSheet;
        }

        public void setAdvDesc(String advDesc) {
            this.advDesc = advDesc;
        }

        public void setAdvIndex(String advIndex) {
            this.advIndex = advIndex;
        }

        public void setAdvType(String advType) {
            this.advType = advType;
        }

        public void setAdvTitle(String advTitle) {
            this.advTitle = advTitle;
        }

        public void setAdvContent(String advContent) {
            this.advContent = advContent;
        }

        public void setAdvLayout(String advLayout) {
            this.advLayout = advLayout;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public String getAdvSheet() {
            return advSheet;
        }

        public String getAdvDesc() {
            return advDesc;
        }

        public String getAdvIndex() {
            return advIndex;
        }

        public String getAdvType() {
            return advType;
        }

        public String getAdvTitle() {
            return advTitle;
        }

        public String getAdvContent() {
            return advContent;
        }

        public String getAdvLayout() {
            return advLayout;
        }

        @Override
        public String toString() {
            return "RetDataEntity{" +
                    "advUrl='" + advUrl + '\'' +
                    ", advSheet='" + advSheet + '\'' +
                    ", advDesc='" + advDesc + '\'' +
                    ", advIndex='" + advIndex + '\'' +
                    ", advType='" + advType + '\'' +
                    ", advTitle='" + advTitle + '\'' +
                    ", advContent='" + advContent + '\'' +
                    ", advLayout='" + advLayout + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero means no special contents such as file descriptors are among the written
            // values.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The eight writes follow the field order that the Parcel constructor reads back, so
            // adding or moving a field means changing both places.
            dest.writeString(this.advUrl);
            dest.writeString(this.advSheet);
            dest.writeString(this.advDesc);
            dest.writeString(this.advIndex);
            dest.writeString(this.advType);
            dest.writeString(this.advTitle);
            dest.writeString(this.advContent);
            dest.writeString(this.advLayout);
        }

        public RetDataEntity() {
        }

        /**
         * Reads the fields in the same order they were written; since every field is a string, a
         * swapped line would not fail but would silently put values in the wrong fields.
         */
        RetDataEntity(Parcel in) {
            this.advUrl = in.readString();
            this.advSheet = in.readString();
            this.advDesc = in.readString();
            this.advIndex = in.readString();
            this.advType = in.readString();
            this.advTitle = in.readString();
            this.advContent = in.readString();
            this.advLayout = in.readString();
        }

        /**
         * Android finds this by its public static final name CREATOR when it rebuilds entries,
         * including elements of the outer list.
         */
        public static final Parcelable.Creator<RetDataEntity> CREATOR = new Parcelable.Creator<RetDataEntity>() {
            @Override
            public RetDataEntity createFromParcel(Parcel source) {
                return new RetDataEntity(source);
            }

            @Override
            public RetDataEntity[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null.
                return new RetDataEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written first, ahead of the two strings, and the Parcel constructor reads it
        // back in the same position.
        dest.writeList(this.retData);
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
    }

    public Advertisement() {
    }

    protected Advertisement(Parcel in) {
        // A fresh list is always allocated before reading, so an instance rebuilt from a parcel
        // has a non-null retData even if it was null when written.
        this.retData = new ArrayList<RetDataEntity>();
        // The class loader of RetDataEntity is needed so that the parcel can resolve the element
        // class and use its CREATOR.
        in.readList(this.retData, RetDataEntity.class.getClassLoader());
        this.retCode = in.readString();
        this.retMsg = in.readString();
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
