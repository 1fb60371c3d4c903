/*
 * Static facade that forwards game-side calls to one IMrgsProxy implementation chosen at runtime.
 * Init must run first: it picks the implementation through ServiceLoader, builds MrgsProxySettings
 * from the app's string resources and hands the activity and settings to the proxy. Every other
 * method calls straight through the shared static mProxy without checks. Lifecycle callbacks,
 * billing, ads, analytics, local pushes and dialogs therefore all reach whatever implementation
 * Init stored.
 */
package com.my.ifly.mrgs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.my.ifly.R;
import com.my.ifly.appservicesinterfaces.IMrgsProxy;
import com.my.ifly.appservicesinterfaces.MrgsProxySettings;
import com.my.ifly.appservicesinterfaces.NotificationInfo;

import java.util.Iterator;
import java.util.ServiceLoader;

public class MrgsWrapper {
	static private final String TAG = "Unity MSRG Wrapper";

    /**
     * Set only by Init and read by every forwarding method, so one implementation serves the whole
     * process.
     */
    static private IMrgsProxy mProxy = null;

    /**
     * Walks each IMrgsProxy registered for ServiceLoader and keeps the first one that reports
     * itself preferred. If none does, the last one iterated is returned, and if none is registered
     * the result is null after an error is logged. For registrations A, B (preferred), C the loop
     * stops at B; for A and C with neither preferred it ends on C.
     */
    private static IMrgsProxy LoadProxy() {
        IMrgsProxy proxy = null;
        ServiceLoader<IMrgsProxy> proxies = ServiceLoader.load(IMrgsProxy.class);
        Iterator<IMrgsProxy> proxyIterator = proxies.iterator();
        while (proxyIterator.hasNext()) {
            proxy = proxyIterator.next();
            // Breaking here keeps the preferred implementation instead of letting later ones
            // overwrite it.
            if (proxy.IsPrefferedImplementation()) break;
        }

        if (proxy == null) {
            Log.e(TAG, "Can't find IMrgsProxy implementation");
        }

        return proxy;
    }

    /**
     * Replaces any earlier proxy, so a second call loads and initialises a fresh implementation.
     */
    static public void Init(Activity activity) {
        mProxy = LoadProxy();

        MrgsProxySettings settings = new MrgsProxySettings();
        Resources res = activity.getResources();
        // All five settings come from string resources in the app package; getString throws
        // Resources.NotFoundException for a missing one, before the proxy is initialised.
        settings.GoogleApiKey = res.getString(R.string.google_api_key);
        settings.GoogleAppId = res.getString(R.string.google_app_id);
        settings.FireBaseDatabaseUrl = res.getString(R.string.firebase_database_url);
        settings.GcmDefaultSenderId = res.getString(R.string.gcm_defaultSenderId);
        settings.GoogleStorageBucket = res.getString(R.string.google_storage_bucket);

        // The proxy receives the settings only here, after every field is filled.
        mProxy.Init(activity, settings);
    }

    static public void OnResume() {
        mProxy.OnResume();
    }

    static public void OnPause() {
        mProxy.OnPause();
    }

    static public void OnDestroy() {
        mProxy.OnDestroy();
    }

    static public void OnStart() {
        mProxy.OnStart();
    }

    static public void OnStop() {
        mProxy.OnStop();
    }

    /**
     * Passes the activity result through unchanged so the proxy can match its own request codes.
     */
    static public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        mProxy.OnActivityResult(requestCode, resultCode, data);
    }

	static public IMrgsProxy.IBilling GetBilling() {
        return mProxy.GetBilling();
	}

	/**
	 * The callbacks are passed on unchanged; in the Billing class below such callbacks receive
	 * product lists and purchase results later, not as return values.
	 */
	static public void InitMrgs(String id, String key, final IMrgsProxy.BillingCallbacks billingCallbacks) {
        mProxy.InitMrgs(id, key, billingCallbacks);
	}
	
	static public void MarkAsCheater(int amount, int coins, String secKey) {
        mProxy.MarkAsCheater(amount, coins, secKey);
	}
	
	static public void OpenFeedback() {
        mProxy.OpenFeedback();
	}
	
	static public void OpenShowcase() {
        mProxy.OpenShowcase();
	}

	static public void OpenNewShowcase() {
        mProxy.OpenNewShowcase();
	}

	static public boolean IsShowcaseLoaded() {
		return mProxy.IsShowcaseLoaded();
	}

	static public boolean IsNewShowcaseLoaded() {
		return mProxy.IsNewShowcaseLoaded();
	}
	
	static public boolean isMrgsAdvertisingLoaded() {
		return mProxy.isMrgsAdvertisingLoaded();
	}

	static public boolean CanShowMrgsAdvertising() {
		return mProxy.CanShowMrgsAdvertising();
	}

	static public boolean isMrgsVideoAdvertisingLoaded() {
		return mProxy.isMrgsVideoAdvertisingLoaded();
	}

	static public boolean CanShowMrgsVideoAdvertising() {
		return mProxy.CanShowMrgsVideoAdvertising();
	}
	
	static public void OpenFullscreen() {
        mProxy.OpenFullscreen();
	}

	static public void OpenMrgsAdvertising(final IMrgsProxy.MrgsWrapperAdvertisingCallback callback) {
        mProxy.OpenMrgsAdvertising(callback);
	}

    static public void OpenMrgsVideoAdvertising(final IMrgsProxy.MrgsWrapperAdvertisingCallback callback) {
        mProxy.OpenMrgsVideoAdvertising(callback);
    }

	static public void SendGAEvent(String category, String action, String label, long value) {
        mProxy.SendGAEvent(category, action, label, value);
	}

	static public void SendGAScreen(String screen) {
        mProxy.SendGAScreen(screen);
	}

	static public void SendGASocEvent(String net, String action, String target) {
        mProxy.SendGASocEvent(net, action, target);
	}
	
	static public void SendGATimings(String category, long value, String name, String label) {
         mProxy.SendGATimings(category, value, name, label);
	}
	
	static public void AddMetric0(int id) {
        mProxy.AddMetric0(id);
	}

	static public void AddMetric1(int id, int arg1) {
        mProxy.AddMetric1(id, arg1);
	}

	static public void AddMetric2(int id, int arg1, int arg2) {
        mProxy.AddMetric2(id, arg1, arg2);
	}

	static public void AddMetric3(int id, int arg1, int arg2, int arg3) {
        mProxy.AddMetric3(id, arg1, arg2, arg3);
	}

	static public String GetMrgsUserId() {
		return mProxy.GetMrgsUserId();
	}

	static public void AddLocalPush(int id, String message, long seconds, String info) {
        mProxy.AddLocalPush(id, message, seconds, info);
	}
	
	static public void RemoveAllLocalPush() {
        mProxy.RemoveAllLocalPush();
	}

	static public void RemoveLocalPush(int id) {
        mProxy.RemoveLocalPush(id);
	}

    static public NotificationInfo GetClickedNotification() {
        return mProxy.GetClickedNotification();
    }
	
	static public void ShowSupportDialog(String key, String title, String message, String button, String category) {
        mProxy.ShowSupportDialog(key, title, message, button, category);
	}
	
	static public String GetCountry() {
		return mProxy.GetCountry();
	}

	/**
	 * Takes its own Activity rather than the one given to Init, so the caller chooses which
	 * activity hosts the dialog.
	 */
	static public void ShowGdpr(Activity activity, String appId, IMrgsProxy.GdprCallback callback) {
		mProxy.ShowGdpr(activity, appId, callback);
	}

    static private void logDebug(String message) {
        Log.d(TAG, message);
    }
}
