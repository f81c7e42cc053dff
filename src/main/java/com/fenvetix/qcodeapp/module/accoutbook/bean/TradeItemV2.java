/*
 * Holds one page of trade records from a reply, with a result code and message, and lets the whole
 * tree travel between Android components as a Parcel. The outer object nests a RetDataEntity with
 * writeParcelable. That entity holds the page number, the page size and a list of
 * DealDetailsEntity records written with writeList, and each record is nineteen strings. Every
 * class reads its values back in exactly the order it wrote them. Each also has a public
 * no-argument constructor and setters, so instances can be built and filled directly.
 */
package com.fenvetix.qcodeapp.module.accoutbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TradeItemV2 implements Parcelable {

    /**
     * Page payload. A null value is written as null and comes back as null from readParcelable.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the entity first, then the code and message, matching the read order in the Parcel
     * constructor. The flags go on to the entity, which does not look at them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.retData, flags);
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
    }

    public TradeItemV2() {
    }

    /**
     * Protected, so a subclass can reuse it. It reads the entity with that class's loader, then
     * the two strings.
     */
    protected TradeItemV2(Parcel in) {
        this.retData = in.readParcelable(RetDataEntity.class.getClassLoader());
        this.retCode = in.readString();
        this.retMsg = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a TradeItemV2 from a Parcel.
     */
    public static final Parcelable.Creator<TradeItemV2> CREATOR = new Parcelable.Creator<TradeItemV2>() {
        @Override
        public TradeItemV2 createFromParcel(Parcel source) {
            return new TradeItemV2(source);
        }

        @Override
        public TradeItemV2[] newArray(int size) {
            return new TradeItemV2[size];
        }
    };

    public static class RetDataEntity implements Parcelable {

        /**
         * Page size and page number are kept as sent; nothing here checks their range or ties them
         * to the list length.
         */
        private int pageSize;
        private int page;
        private List<DealDetailsEntity> dealDetails;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Stores the caller's list itself, not a copy. Later changes to that list show through
         * getDealDetails and are parcelled on the next write.
         */
        public void setDealDetails(List<DealDetailsEntity> dealDetails) {
            this.dealDetails = dealDetails;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Returns the stored list itself. It is null if no list was set and the object was not
         * read from a Parcel.
         */
        public List<DealDetailsEntity> getDealDetails() {
            return dealDetails;
        }

        public int getPage() {
            return page;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order differs from field declaration: pageSize, then the list, then page. The Parcel
         * constructor follows it. If it read page before the list, the list size written by
         * writeList would land in page and the list would be read from the wrong place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.pageSize);
            // writeList stores the size and then each element with its class name, so each record
            // goes through its own writeToParcel. A null list is stored as size -1.
            dest.writeList(this.dealDetails);
            dest.writeInt(this.page);
        }

        public RetDataEntity() {
        }

        RetDataEntity(Parcel in) {
            this.pageSize = in.readInt();
            // readList appends to an existing list, so a fresh one is made first. A size of -1
            // adds nothing, so a list written as null comes back empty, not null.
            this.dealDetails = new ArrayList<DealDetailsEntity>();
            // The class loader lets readList resolve the class name stored with each record.
            in.readList(this.dealDetails, DealDetailsEntity.class.getClassLoader());
            this.page = in.readInt();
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
         * One trade record of nineteen strings, amount and time included. Every value may be null
         * and keeps the text form it was given.
         */
        public static class DealDetailsEntity implements Parcelable {

            private String logNo;
            private String batNo;
            private String tradeNo;
            private String icon;
            private String tradeDesc;
            private String merchantName;
            private String payTypeName;
            private String tradeStatusMsg;
            private String tradeTime;
            private String termId;
            /**
             * Its accessors are getSRefNo and setSRefNo.
             */
            private String sRefNo;
            private String tradeAmount;
            private String payType;
            private String tradeTypeName;
            private String tradeStatus;
            private String shopNo;
            private String billNo;
            private String tradeType;
            private String lklOrderNo;

            public void setLogNo(String logNo) {
                this.logNo = logNo;
            }

            public void setBatNo(String batNo) {
                this.batNo = batNo;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTradeDesc(String tradeDesc) {
                this.tradeDesc = tradeDesc;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public void setPayTypeName(String payTypeName) {
                this.payTypeName = payTypeName;
            }

            public void setTradeStatusMsg(String tradeStatusMsg) {
                this.tradeStatusMsg = tradeStatusMsg;
            }

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public void setTermId(String termId) {
                this.termId = termId;
            }

            public void setSRefNo(String sRefNo) {
                this.sRefNo = sRefNo;
            }

            public void setTradeAmount(String tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setTradeTypeName(String tradeTypeName) {
                this.tradeTypeName = tradeTypeName;
            }

            public void setTradeStatus(String tradeStatus) {
                this.tradeStatus = tradeStatus;
            }

            public void setShopNo(String shopNo) {
                this.shopNo = shopNo;
            }

            public void setBillNo(String billNo) {
                this.billNo = billNo;
            }

            public void setTradeType(String tradeType) {
                this.tradeType = tradeType;
            }

            public String getLogNo() {
                return logNo;
            }

            public String getBatNo() {
                return batNo;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public String getIcon() {
                return icon;
            }

            public String getTradeDesc() {
                return tradeDesc;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getPayTypeName() {
                return payTypeName;
            }

            public String getTradeStatusMsg() {
                return tradeStatusMsg;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getTermId() {
                return termId;
            }

            public String getSRefNo() {
                return sRefNo;
            }

            public String getTradeAmount() {
                return tradeAmount;
            }

            public String getPayType() {
                return payType;
            }

            public String getTradeTypeName() {
                return tradeTypeName;
            }

            public String getTradeStatus() {
                return tradeStatus;
            }

            public String getShopNo() {
                return shopNo;
            }

            public String getBillNo() {
                return billNo;
            }

            public String getTradeType() {
                return tradeType;
            }

            public String getLklOrderNo() {
                return lklOrderNo;
            }

            public void setLklOrderNo(String lklOrderNo) {
                this.lklOrderNo = lklOrderNo;
            }

            /**
             * Returns 0 because no field holds a file descriptor; the outer classes return 0 for
             * the same reason.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Parcel layout: nineteen strings, logNo first and lklOrderNo last. The constructor
                // below must read them in exactly this order, so a new field belongs at the same
                // position in both methods.
                dest.writeString(this.logNo);
                dest.writeString(this.batNo);
                dest.writeString(this.tradeNo);
                dest.writeString(this.icon);
                dest.writeString(this.tradeDesc);
                dest.writeString(this.merchantName);
                dest.writeString(this.payTypeName);
                dest.writeString(this.tradeStatusMsg);
                dest.writeString(this.tradeTime);
                dest.writeString(this.termId);
                dest.writeString(this.sRefNo);
                dest.writeString(this.tradeAmount);
                dest.writeString(this.payType);
                dest.writeString(this.tradeTypeName);
                dest.writeString(this.tradeStatus);
                dest.writeString(this.shopNo);
                dest.writeString(this.billNo);
                dest.writeString(this.tradeType);
                dest.writeString(this.lklOrderNo);
            }

            public DealDetailsEntity() {
            }

            /**
             * Each readString takes the next value in sequence, so one dropped or extra read
             * shifts every later field. For example, removing the batNo read would let the tradeNo
             * read take the batch number and the icon read take the trade number.
             */
            DealDetailsEntity(Parcel in) {
                this.logNo = in.readString();
                this.batNo = in.readString();
                this.tradeNo = in.readString();
                this.icon = in.readString();
                this.tradeDesc = in.readString();
                this.merchantName = in.readString();
                this.payTypeName = in.readString();
                this.tradeStatusMsg = in.readString();
                this.tradeTime = in.readString();
                this.termId = in.readString();
                this.sRefNo = in.readString();
                this.tradeAmount = in.readString();
                this.payType = in.readString();
                this.tradeTypeName = in.readString();
                this.tradeStatus = in.readString();
                this.shopNo = in.readString();
                this.billNo = in.readString();
                this.tradeType = in.readString();
                this.lklOrderNo = in.readString();
            }

            /**
             * readList in RetDataEntity reaches this CREATOR for every stored record.
             */
            public static final Parcelable.Creator<DealDetailsEntity> CREATOR = new Parcelable
                    .Creator<DealDetailsEntity>() {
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
