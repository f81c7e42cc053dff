/*
 * Models a query response: a return code and message, plus a RetDataEntity holding a login name,
 * terminal and shop numbers, a count, a list of code entries and a list of card entries. Every
 * level implements Parcelable, so the whole tree can pass through an Intent or Bundle. Each
 * writeToParcel has a matching Parcel constructor that reads the same fields in the same order,
 * and each CREATOR calls that constructor. Nested objects are written with writeParcelable or
 * writeTypedList and read back with the matching readParcelable or createTypedArrayList.
 */
package com.fenvetix.qcodeapp.module.receipcode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 二维码查询bean
 */
public class ReCepCode implements  Parcelable{

    private RetDataEntity retData;
    private String retCode;
    private String retMsg;

    public RetDataEntity getRetData() {
        return retData;
    }

    public void setRetData(RetDataEntity retData) {
        this.retData = retData;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the class name before the fields, so the reader can find
        // RetDataEntity.CREATOR; a null retData is written as a null marker and comes back null.
        parcel.writeParcelable(this.retData, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeString(retCode);
        parcel.writeString(retMsg);
    }

    public ReCepCode() {
    }

    private ReCepCode(Parcel in) {
        // The class loader of RetDataEntity resolves the class name written by writeParcelable;
        // the framework's default loader cannot load app classes.
        retData = in.readParcelable(RetDataEntity.class.getClassLoader());
        retCode = in.readString();
        retMsg = in.readString();
    }

    public static final Creator<ReCepCode> CREATOR = new Creator<ReCepCode>() {
        @Override
        public ReCepCode createFromParcel(Parcel in) {
            return new ReCepCode(in);
        }

        @Override
        public ReCepCode[] newArray(int size) {
            return new ReCepCode[size];
        }
    };

    /**
     * Payload of the response. Its lists are written with writeTypedList, which stores only the
     * count and each element's fields, not class names, so the reader must name the element
     * CREATOR.
     */
    public static class RetDataEntity implements Parcelable{

        /**
         * These fields are public and also have setters, so callers may assign them directly;
         * parceling reads them either way.
         */
        public int times;
        public String loginName;
        public String termNo;
        public String shopNo;

        private List<QCodesEntity> qCodes;

        private List<CardsEntity> cards;

        /**
         * Returns the same list as getQCodes.
         */
        public List<QCodesEntity> getqCodes() {
            return qCodes;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getTermNo() {
            return termNo;
        }

        public void setTermNo(String termNo) {
            this.termNo = termNo;
        }

        @Override
        public String toString() {
            return "RetDataEntity{" +
                    "qCodes=" + qCodes +
                    ", cards=" + cards +
                    ", times=" + times +
                    ", loginName='" + loginName + '\'' +
                    ", termNo='" + termNo + '\'' +
                    ", shopNo='" + shopNo + '\'' +
                    '}';
        }

        public void setQCodes(List<QCodesEntity> qCodes) {
            this.qCodes = qCodes;
        }

        public void setCards(List<CardsEntity> cards) {
            this.cards = cards;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public List<QCodesEntity> getQCodes() {
            return qCodes;
        }

        public List<CardsEntity> getCards() {
            return cards;
        }

        public String getShopNo() {
            return shopNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // A null list is written as a count of -1 and read back as null by
            // createTypedArrayList, while an empty list comes back as an empty ArrayList.
            parcel.writeTypedList(this.qCodes);
            parcel.writeTypedList(this.cards);
            parcel.writeInt(this.times);
            parcel.writeString(loginName);
            parcel.writeString(termNo);
            parcel.writeString(shopNo);
        }

        public RetDataEntity() {
        }

        RetDataEntity(Parcel in) {
            // The order must match writeToParcel: codes, cards, times, then loginName, termNo and
            // shopNo.
            qCodes = in.createTypedArrayList(QCodesEntity.CREATOR);
            cards = in.createTypedArrayList(CardsEntity.CREATOR);
            times = in.readInt();
            loginName = in.readString();
            termNo = in.readString();
            shopNo = in.readString();
        }

        public static final Creator<RetDataEntity> CREATOR = new Creator<RetDataEntity>() {
            @Override
            public RetDataEntity createFromParcel(Parcel in) {
                return new RetDataEntity(in);
            }

            @Override
            public RetDataEntity[] newArray(int size) {
                return new RetDataEntity[size];
            }
        };

        /**
         * One code entry, whose six strings are parceled in declaration order.
         */
        public static class QCodesEntity implements Parcelable{
            private String codeId;
            private String qcodeUrl;
            private String qcode;
            private String termNo;
            private String qcodeName;
            private String status;

            public void setCodeId(String codeId) {
                this.codeId = codeId;
            }

            public void setQcodeUrl(String qcodeUrl) {
                this.qcodeUrl = qcodeUrl;
            }

            public void setQcodeName(String qcodeName) {
                this.qcodeName = qcodeName;
            }

            public void setQcode(String qcode) {
                this.qcode = qcode;
            }

            public void setTermNo(String termNo) {
                this.termNo = termNo;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCodeId() {
                return codeId;
            }

            public String getQcodeUrl() {
                return qcodeUrl;
            }

            public String getQcode() {
                return qcode;
            }

            public String getTermNo() {
                return termNo;
            }

            public String getQcodeName() {
                return qcodeName;
            }

            public String getStatus() {
                return status;
            }

            public QCodesEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // The order is codeId, qcodeUrl, qcode, termNo, qcodeName, status; the Parcel
                // constructor below reads in the same order.
                parcel.writeString(codeId);
                parcel.writeString(qcodeUrl);
                parcel.writeString(qcode);
                parcel.writeString(termNo);
                parcel.writeString(qcodeName);
                parcel.writeString(status);
            }

            QCodesEntity(Parcel in) {
                codeId = in.readString();
                qcodeUrl = in.readString();
                qcode =  in.readString();
                termNo = in.readString();
                qcodeName = in.readString();
                status = in.readString();
            }

            public static final Creator<QCodesEntity> CREATOR = new Creator<QCodesEntity>() {
                @Override
                public QCodesEntity createFromParcel(Parcel in) {
                    return new QCodesEntity(in);
                }

                @Override
                public QCodesEntity[] newArray(int size) {
                    return new QCodesEntity[size];
                }
            };
        }

        /**
         * One card entry, carrying only a card number.
         */
        public static class CardsEntity implements Parcelable{
            public String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(this.cardNo);
            }

            public CardsEntity() {
            }

            /**
             * Package-private, so outside this package instances are built from a parcel only
             * through CREATOR.
             */
            CardsEntity(Parcel in) {
                cardNo = in.readString();
            }

            public static final Creator<CardsEntity> CREATOR = new Creator<CardsEntity>() {
                @Override
                public CardsEntity createFromParcel(Parcel in) {
                    return new CardsEntity(in);
                }

                @Override
                public CardsEntity[] newArray(int size) {
                    return new CardsEntity[size];
                }
            };
        }
    }
}
