/*
 * Models a store list response: a return code and message, plus a RetDataEntity holding the list
 * of stores. Each store is a MersEntity with a contract id, name, audit status, id, shop number
 * and account kind. As in the other response beans, each level is Parcelable and has a reader that
 * mirrors its writer field for field. The store list here, however, goes through writeList and
 * readList rather than the typed-list calls.
 */
package com.fenvetix.qcodeapp.module.receipcode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StoreListBean implements Parcelable {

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
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable stores RetDataEntity's class name ahead of its fields, which lets the
        // reader rebuild it from the name and the given class loader.
        parcel.writeParcelable(this.retData, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeString(retCode);
        parcel.writeString(retMsg);
    }

    public StoreListBean() {
    }

    private StoreListBean(Parcel in) {
        // retData is written with writeParcelable, so it must be read back the same way
        retData = in.readParcelable(RetDataEntity.class.getClassLoader());
        retCode = in.readString();
        retMsg = in.readString();
    }

    public static final Creator<StoreListBean> CREATOR = new Creator<StoreListBean>() {
        @Override
        public StoreListBean createFromParcel(Parcel in) {
            return new StoreListBean(in);
        }

        @Override
        public StoreListBean[] newArray(int size) {
            return new StoreListBean[size];
        }
    };

    /**
     * Wrapper around the store list only; it carries no other data.
     */
    public static class RetDataEntity implements Parcelable{
        private List<MersEntity> mers;

        public void setMers(List<MersEntity> mers) {
            this.mers = mers;
        }

        public List<MersEntity> getMers() {
            return mers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeList writes each element with writeValue, which tags every MersEntity with its
            // class name. The list is therefore larger than a typed list, but the read side needs
            // no CREATOR.
            parcel.writeList(this.mers);
        }

        public RetDataEntity() {
        }

        RetDataEntity(Parcel in) {
            // readList appends into an existing list, so one is created first. A null mers is
            // written as a count of -1, for which readList adds nothing, so a null list comes back
            // as an empty ArrayList, not null.
            mers = new ArrayList<>();
            // The MersEntity class loader resolves the class name written for each element; the
            // framework's default loader cannot load app classes.
            in.readList(mers,MersEntity.class.getClassLoader());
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
         * One store entry, made of six strings.
         */
        public static class MersEntity implements Parcelable{
            private String contractId;
            private String merName;
            private String auditStatus;
            private String id;
            private String shopNo;
            private String accountKind;

            public void setContractId(String contractId) {
                this.contractId = contractId;
            }

            public void setMerName(String merName) {
                this.merName = merName;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShopNo(String shopNo) {
                this.shopNo = shopNo;
            }

            public void setAccountKind(String accountKind) {
                this.accountKind = accountKind;
            }

            public String getContractId() {
                return contractId;
            }

            public String getMerName() {
                return merName;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getId() {
                return id;
            }

            public String getShopNo() {
                return shopNo;
            }

            public String getAccountKind() {
                return accountKind;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // The order is contractId, merName, auditStatus, id, shopNo, accountKind; the
                // protected constructor must read in the same order.
                parcel.writeString(contractId);
                parcel.writeString(merName);
                parcel.writeString(auditStatus);
                parcel.writeString(id);
                parcel.writeString(shopNo);
                parcel.writeString(accountKind);
            }

            public MersEntity() {
            }

            /**
             * Protected, so a subclass can call it to read these fields before its own; other code
             * goes through CREATOR.
             */
            protected MersEntity(Parcel in) {
                contractId = in.readString();
                merName = in.readString();
                auditStatus = in.readString();
                id = in.readString();
                shopNo = in.readString();
                accountKind = in.readString();
            }

            public static final Creator<MersEntity> CREATOR = new Creator<MersEntity>() {
                @Override
                public MersEntity createFromParcel(Parcel in) {
                    return new MersEntity(in);
                }

                @Override
                public MersEntity[] newArray(int size) {
                    return new MersEntity[size];
                }
            };
        }
    }
}
