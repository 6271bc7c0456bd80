/*
 * Declares the two ways a QR read can end: onQRCodeRead with the content string, or onQRCodeCancel
 * with nothing.
 */
package ir.rentetro.cardholder.tavanaCard;

public interface QRCodeListener {
    void onQRCodeRead(String content);

    void onQRCodeCancel();
}
