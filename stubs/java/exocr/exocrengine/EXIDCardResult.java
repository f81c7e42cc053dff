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
}
