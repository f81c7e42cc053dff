package exocr.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the exocr ID-card result: side ({@code type} 1 front, 2 back), name, number,
 * validity ("yyyyMMdd-yyyyMMdd") and the card image.
 */
public class EXIDCardResult implements Parcelable {
    public int type;
    public String name;
    public String cardnum;
    public String validdate;
    public Bitmap stdCardIm;

    public EXIDCardResult() {
    }

    protected EXIDCardResult(Parcel in) {
        type = in.readInt();
        name = in.readString();
        cardnum = in.readString();
        validdate = in.readString();
        stdCardIm = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(cardnum);
        dest.writeString(validdate);
        dest.writeParcelable(stdCardIm, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
