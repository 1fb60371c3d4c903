/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): a store product. No store
 * catalogue is reachable here, so only the sku and type are known.
 */
package ru.mail.mrgservice;

public class MRGSPurchaseItem {
    public String sku;
    public String type;
    public String price;
    public String title;
    public String description;
    public String transactionId;
    public String purchaseToken;
    public String developerPayload;
    public MRGSMap dictionary = new MRGSMap();

    MRGSPurchaseItem(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
