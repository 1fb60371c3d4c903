/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): billing through the Google
 * store. Answers arrive on the main looper. Nothing is paid here, so a purchase fails; only a
 * test's call to setPaidForTest makes purchases complete.
 */
package ru.mail.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;

public class MRGSBilling {
    private static final String TAG = "MRGSBilling";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final MRGSBilling sInstance = new MRGSBilling();
    private static boolean sPaidForTest;
    private final ArrayList<MRGSPurchaseItem> mBought = new ArrayList<MRGSPurchaseItem>();
    private MRGSBillingDelegate mDelegate;

    public static MRGSBilling instance() {
        return sInstance;
    }

    /**
     * For tests only: makes the store answer that the player paid.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public static boolean isBillingAvailable(Context context) {
        return isInstalled(context, STORE_PACKAGE);
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getBillingName() {
        return "google";
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        mDelegate = delegate;
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void getProductsInfoWithTypes(ArrayList<Pair<String, String>> products) {
        final ArrayList<MRGSPurchaseItem> items = new ArrayList<MRGSPurchaseItem>();
        for (Pair<String, String> product : products) {
            items.add(new MRGSPurchaseItem(product.first, product.second));
        }
        post(new Runnable() {
            @Override
            public void run() {
                mDelegate.loadProductsDidFinished(MRGSBilling.this, items);
            }
        });
    }

    public void buyItem(final MRGSPurchaseItem item) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sPaidForTest) {
                    mBought.add(item);
                    mDelegate.purchaseComplete(MRGSBilling.this, item, "paid " + item.sku);
                } else {
                    mDelegate.purchaseFail(MRGSBilling.this, item, "not paid " + item.sku);
                }
            }
        });
    }

    public void restoreTransaction() {
        post(new Runnable() {
            @Override
            public void run() {
                for (MRGSPurchaseItem item : mBought) {
                    mDelegate.purchaseComplete(MRGSBilling.this, item, "restored " + item.sku);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
