/*
 * Holds a paged bill reply and lets it travel between Android components as a Parcel. The outer
 * object carries a result code, a message and one RetDataEntity; that entity carries totals,
 * paging numbers and a list of DealDetailsEntity records, one per trade. Writing nests downward:
 * the outer writeToParcel writes the entity with writeParcelable, and the entity writes its list
 * with writeList, which parcels each trade. Reading runs the same path through each class's
 * CREATOR and Parcel constructor. Every level must read its values in exactly the order it wrote
 * them.
 */
package com.fenvetix.qcodeapp.module.accoutbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单返回数据
 */

public class AccountItem implements Parcelable{

    /**
     * Page payload. writeParcelable stores a null here as null and readParcelable returns null for
     * it, so a round trip keeps the null.
     */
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
    /**
     * Returns 0 because no field holds a file descriptor; the same holds for the nested classes
     * below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the entity, then the code, then the message, and the private constructor below reads
     * them in that order. The flag value handed to the entity does not change its bytes, since
     * RetDataEntity.writeToParcel never looks at flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.retData,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels an AccountItem. The class
     * declares no constructor other than the private Parcel one used here.
     */
    public static final Creator<AccountItem> CREATOR = new Creator<AccountItem>() {
        @Override
        public AccountItem createFromParcel(Parcel source) {
            return new AccountItem(source);
        }

        @Override
        public AccountItem[] newArray(int size) {
            return new AccountItem[size];
        }
    };

    private AccountItem(Parcel in) {
        // The entity's class loader lets readParcelable resolve the class name that
        // writeParcelable stored ahead of the entity's data.
        this.retData = (RetDataEntity) in.readParcelable(RetDataEntity.class.getClassLoader());
        this.retCode = in.readString();
        this.retMsg = in.readString();
    }

    public static class RetDataEntity implements Parcelable{

        private int totalAmount;
        private int pageSize;
        private int page;
        private List<DealDetailsEntity> dealDetails;
        private String totalCount;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the format: totalAmount, pageSize and page as ints, then the list,
         * then totalCount. The Parcel constructor must match it, or each later read lands in the
         * wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalAmount);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.page);
            // writeList stores the size and then each element with its class name, so each
            // DealDetailsEntity goes through its own writeToParcel. A null list is stored as size
            // -1.
            dest.writeList(this.dealDetails);
            dest.writeString(this.totalCount);
        }

        public RetDataEntity() {
        }

        RetDataEntity(Parcel in) {
            this.totalAmount = in.readInt();
            this.pageSize = in.readInt();
            this.page = in.readInt();
            // readList appends to an existing list, so a fresh one is made first. A size of -1
            // adds nothing, so a list written as null comes back empty, not null.
            this.dealDetails = new ArrayList<DealDetailsEntity>();
            in.readList(this.dealDetails, DealDetailsEntity.class.getClassLoader());
            this.totalCount = in.readString();
        }

        public static final Parcelable.Creator<RetDataEntity> CREATOR = new Parcelable.Creator<RetDataEntity>() {
            @Override
            public RetDataEntity createFromParcel(Parcel source) {
                return new RetDataEntity(source);
            }

            @Override
            public RetDataEntity[] newArray(int size) {
                return new RetDataEntity[size];
            }
        };

        /**
         * One trade record made of fourteen strings, amount and time included. Each is kept in the
         * text form it arrived in, and each may be null.
         */
        public static class DealDetailsEntity implements Parcelable{

            private String tradeTime;
            private String tradeAmount;
            private String tradeTypeName;
            private String payType;
            private String tradeNo;
            private String tradeStatus;
            private String icon;
            private String tradeDesc;
            private String tradeType;
            private String merchantName;
            private String payTypeName;
            private String tradeStatusMsg;
            private String lklOrderNo;
            private String sRefNo;

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTradeType(String tradeType) {
                this.tradeType = tradeType;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getTradeAmount() {
                return tradeAmount;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public String getIcon() {
                return icon;
            }

            public String getTradeType() {
                return tradeType;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getLklOrderNo() {
                return lklOrderNo;
            }

            public String getsRefNo() {
                return sRefNo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the fourteen strings in declaration order, tradeTime first and sRefNo last.
             * The Parcel constructor reads them back in the same order, so a new field needs the
             * same position in both methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.tradeTime);
                dest.writeString(this.tradeAmount);
                dest.writeString(this.tradeTypeName);
                dest.writeString(this.payType);
                dest.writeString(this.tradeNo);
                dest.writeString(this.tradeStatus);
                dest.writeString(this.icon);
                dest.writeString(this.tradeDesc);
                dest.writeString(this.tradeType);
                dest.writeString(this.merchantName);
                dest.writeString(this.payTypeName);
                dest.writeString(this.tradeStatusMsg);
                dest.writeString(this.lklOrderNo);
                dest.writeString(this.sRefNo);
            }

            public DealDetailsEntity() {
            }

            DealDetailsEntity(Parcel in) {
                this.tradeTime = in.readString();
                this.tradeAmount = in.readString();
                this.tradeTypeName = in.readString();
                this.payType = in.readString();
                this.tradeNo = in.readString();
                this.tradeStatus = in.readString();
                this.icon = in.readString();
                this.tradeDesc = in.readString();
                this.tradeType = in.readString();
                this.merchantName = in.readString();
                this.payTypeName = in.readString();
                this.tradeStatusMsg = in.readString();
                this.lklOrderNo = in.readString();
                this.sRefNo = in.readString();
            }

            /**
             * readList in RetDataEntity reaches this CREATOR for every stored trade.
             */
            public static final Parcelable.Creator<DealDetailsEntity> CREATOR = new Parcelable.Creator<DealDetailsEntity>() {
                @Override
                public DealDetailsEntity createFromParcel(Parcel source) {
                    return new DealDetailsEntity(source);
                }

                @Override
                public DealDetailsEntity[] newArray(int size) {
                    return new DealDetailsEntity[size];
                }
            };
        }
    }
}
