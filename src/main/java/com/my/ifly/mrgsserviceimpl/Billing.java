/*
 * Connects MRGS billing to the IMrgsProxy.BillingCallbacks given at construction. Requests go out
 * through MRGSBilling, and answers arrive asynchronously through the MRGSBillingDelegate methods,
 * which this object registers for in its constructor. The Wrapper methods post their work to the
 * activity's UI thread. loadList must complete first, because its answer fills mProducts, and both
 * buying and restoring depend on that cache. For the "samsung" billing a listener also prompts the
 * user, through alert dialogs, to install or update the IAP package.
 */
package com.my.ifly.mrgsserviceimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Pair;

import com.my.ifly.appservicesinterfaces.IMrgsProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSBillingDelegate;
import ru.mail.mrgservice.MRGSPurchaseItem;
import ru.mail.mrgservice.MRGSSamsungBilling;

public class Billing implements IMrgsProxy.IBilling, MRGSBillingDelegate {

	static private final String TAG = "Unity MRGS Billing";

	private Activity mActivity = null;
	private IMrgsProxy.BillingCallbacks mCallbacks;
	/**
	 * Null until the first loadProductsDidFinished; before then buyProduct fails at once and
	 * restore does nothing.
	 */
	private List<MRGSPurchaseItem> mProducts = null;

    /**
     * Registers this object as the MRGS billing delegate before anything else, so replies to later
     * requests reach loadProductsDidFinished, purchaseComplete and purchaseFail. When billing is
     * unavailable, the billing name is "samsung" and the IAP package is missing, the install
     * prompt appears straight away.
     */
    public Billing(Activity activity, final IMrgsProxy.BillingCallbacks callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
        logDebug("Init billing");
        MRGSBilling.instance().setDelegate(this);

        if (!MRGSBilling.isBillingAvailable(mActivity)) {
            logDebug("Billing not available");
            if (MRGSBilling.getBillingName().equals("samsung")) {
                // IAP not installed, install it
                if (!MRGSSamsungBilling.isInstalledIapPackage(mActivity)) {
                    logDebug("IAP not installed, try to install");
                    InstallIAPPackage();
                }
            }
        } else {
            logDebug("Billing available");
        }

        // The listener is set whether or not billing was found available, so later IAP errors and
        // upgrade requests can still prompt the user.
        if (MRGSBilling.getBillingName().equals("samsung")) {
            logDebug("Billing is SAMSUNG");
            MRGSSamsungBilling.instance().setIapListener(new SamsungIapListener());
        } else if (MRGSBilling.getBillingName().equals("google")) {
            logDebug("Billing is GOOGLE");
        } else if (MRGSBilling.getBillingName().equals("amazon")) {
            logDebug("Billing is AMAZON");
        } else {
            logError("Unknown billing");
        }
    }

	public void OnPause() {
	    MRGSBilling.instance().onPause();
	}
	
	public void OnResume() {
	    MRGSBilling.instance().onResume();
	}
	
	/**
	 * Only the "samsung" billing has anything to stop; the other names fall through without
	 * action.
	 */
	public void OnRelease() {
		if (MRGSBilling.getBillingName().equals("samsung")) {
		    MRGSSamsungBilling.instance().stop();
		} else if (MRGSBilling.getBillingName().equals("google")) {

		} else if (MRGSBilling.getBillingName().equals("amazon")) {

		}			
	}

    @Override
	public void LoadListWrapper(final ArrayList<String> aList) {
		// Runs loadList on the activity's UI thread, so the caller returns at once and the result
		// arrives later through OnProductsLoaded.
		mActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	loadList(aList);
	        }
		});
	}
	
    /**
     * Every SKU is requested with the type "cons", so ["a","b"] becomes
     * [("a","cons"),("b","cons")]. The product list is not returned here; it arrives in
     * loadProductsDidFinished. If the request throws, the callback receives ok false and the text
     * "[]".
     */
    public void loadList(ArrayList<String> aList) {
        try {
    	    ArrayList<Pair<String, String>> skuTypes = new ArrayList<Pair<String, String>>();
    	    for(String s : aList)
    	    	skuTypes.add(Pair.create(s, "cons"));
            MRGSBilling.instance().getProductsInfoWithTypes(skuTypes);
        } catch (Exception ex) {
        	logError("Billing::loadList() exception: " + ex.getLocalizedMessage());
        	listCallback(false, null);
        }		
	}
	
    @Override
	public void BuyProductWrapper(final String id, final String developerPayload) {
		mActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	buyProduct(id, developerPayload);
	        }
		});
	}

	@Override
	public void RestoreTransactionsWrapper() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
		    	// Without a loaded product list the restore request is skipped and no callback is
		    	// made.
		    	if (mProducts != null) {
		        	MRGSBilling.instance().restoreTransaction();		    		
		    	}
			}
		});
	}

	/**
	 * Finds the item by exact SKU match in the cached list, sets the developer payload on it and
	 * asks MRGS to buy it; the outcome arrives later through purchaseComplete or purchaseFail. An
	 * unknown SKU or an empty cache reports failure immediately with the requested id.
	 */
	public void buyProduct(String id, final String developerPayload) 	{
    	if (mProducts != null) {
    		logDebug("Try to buy '" + id + "'...");
    		MRGSPurchaseItem item = null;
    		for (MRGSPurchaseItem i : mProducts) {
    			if (i.sku.equals(id)) {
    				item = i;
    				break;
    			}
    		}
    		
    		if (item != null) { 
    			// The payload is written onto the cached item itself, so it stays on that object
    			// until a later purchase of the same SKU overwrites it.
    			item.developerPayload = developerPayload;
		    	MRGSBilling.instance().buyItem(item);    			
    		} else {
    	    	logError("Billing::buyProduct(): item '" + id + "' not found in list");
    	    	buyCallback(false, id);
    		}
    	} else {
	    	logError("Billing::buyProduct(): no products in list");
	    	buyCallback(false, id);
    	}
    }

    /**
     * Serialises each item into a JSON array and passes its text to OnProductsLoaded; a null list
     * yields "[]", so the callback always receives JSON array text.
     */
    private void listCallback(boolean ok, ArrayList<MRGSPurchaseItem> list) {
		JSONArray jarray = new JSONArray();
		if (list != null) {
			for (MRGSPurchaseItem item : list) {
				jarray.put(ItemToJson(item));
			}
		}
		logDebug("ret: " + jarray.toString());
		mCallbacks.OnProductsLoaded(ok, jarray.toString());
    }
    
	/**
	 * Copies nine fields, two of them read from the item's dictionary. On a JSONException it logs
	 * and returns null rather than a partly filled object.
	 */
	private static JSONObject ItemToJson(MRGSPurchaseItem item) {
		JSONObject jobj = null;
    	try {
    		jobj = new JSONObject();
			jobj.put("sku", item.sku);
			jobj.put("price", item.price);
			jobj.put("type", item.type);			
			jobj.put("title", item.title);
			jobj.put("description", item.description);
			jobj.put("transactionId", item.transactionId);
			jobj.put("purchaseToken", item.purchaseToken);
			jobj.put("price_currency_code", item.dictionary.valueForKey("price_currency_code"));
			jobj.put("price_amount_micros", item.dictionary.valueForKey("price_amount_micros"));
		} catch (JSONException e) {
			logError("Fail to serialize to JSON MRGSPurchaseItem: " + item.toString());
			jobj = null;
		}
    	
    	return jobj;
	}

	private void buyCallback(boolean ok, String sku) {
		mCallbacks.OnProductBuyCompleted(ok, sku);
	}

	@Override
	public void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> list) {
		// Caching the list here is what allows buyProduct and restore to proceed.
		mProducts = list;
		listCallback(true, list);
	}

	@Override
	public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String response) {
		logDebug("Billing::purchaseComplete(): " + response);
		// A null item is reported with an empty SKU string rather than null.
		buyCallback(true, item != null ? item.sku : "");		
	}

	@Override
	public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String response) {
		logError("Billing::purchaseFail(): " + response);
		buyCallback(false, item != null ? item.sku : "");			
	}
	
    static private void logDebug(String message) {
        Log.d(TAG, message);
    }

    static private void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Cancelable dialog; only the positive button starts the MRGS Samsung IAP install, and the
     * negative one just logs.
     */
    private void InstallIAPPackage() {
        new AlertDialog.Builder(mActivity).setTitle(R.string.mrgs_iap_dialog_error_caption)
                .setMessage(R.string.mrgs_iap_dialog_error_setup_samsung).setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Billing.logDebug("Installing Samsung IAP");
                        MRGSSamsungBilling.installIAP();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Billing.logDebug("User cancel Samsung IAP install");
                    }
                }).show();
    }

    private class SamsungIapListener implements MRGSSamsungBilling.IapListener {
        @Override
        public void onError(boolean notExist, boolean notValid) {
            if (notExist) {
                InstallIAPPackage();
            }
        }

        @Override
        public void needUpgrade(final String url) {
            logDebug("needUpgrade: " + url);
            new AlertDialog.Builder(mActivity).setTitle(R.string.mrgs_iap_dialog_error_caption)
                    .setMessage(R.string.mrgs_iap_dialog_error_update_samsung).setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MRGSSamsungBilling.installOrUpdateIAP(url);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }
}
