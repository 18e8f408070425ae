/*
 * buy calls onPurchased only after a 200 answer and the local updates.
 */
package app.book.core.pay.purchase;

public interface PurchaseCallback {
    void onPurchased();
}
