/*
 * A single process-wide QRCodeListener slot: setInstance replaces it, and getInstance returns null
 * until the first set.
 */
package ir.rentetro.cardholder.tavanaCard;

public class QRCodeListenerHolder {
    private static QRCodeListener instance;

    public static void setInstance(QRCodeListener listener) {
        instance = listener;
    }

    public static QRCodeListener getInstance() {
        return instance;
    }
}
