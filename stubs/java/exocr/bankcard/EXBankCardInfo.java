package exocr.bankcard;

import android.graphics.Bitmap;

/**
 * Stand-in for the exocr bank-card result: card number, issuing bank and the card image.
 */
public class EXBankCardInfo {
    public String strNumbers;
    public String strBankName;
    public Bitmap fullImage;
}
