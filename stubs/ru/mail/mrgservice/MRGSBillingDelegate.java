/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the billing delegate type.
 */
package ru.mail.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items);
    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String response);
    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String response);
}
