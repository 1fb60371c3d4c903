/*
 * Declares the operations a pluggable service implementation must offer the app: setup from an
 * Activity and MrgsProxySettings, analytics events and timings, indexed metrics, local pushes,
 * showcase and feedback screens, billing, a consent dialog, advertising, and forwarding of
 * Activity lifecycle and result events. Results come back through the nested callback interfaces,
 * which the caller supplies with each request. IsPrefferedImplementation returns a flag that a
 * loader can use to pick one implementation when several are present.
 */
package com.my.ifly.appservicesinterfaces;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public interface IMrgsProxy{
        void Init(Activity activity, MrgsProxySettings mrgsProxySettings);
        boolean IsPrefferedImplementation();

        void ShowSupportDialog(String secretKey, String errorTitle, String errorMessage,String errorButton, String category);
        void SendGAScreen(String screenName);
        void SendGAEvent(String category, String action, String label, long value);
        void SendGASocEvent(String network, String action, String target);
        void SendGATimings(String category, long interval, String name, String label);
        String GetCountry();
        /**
         * The AddMetric variants differ only in how many int parameters accompany the metric
         * index.
         */
        void AddMetric0(int index);
        void AddMetric1(int index, int p0);
        void AddMetric2(int index, int p0, int p1);
        void AddMetric3(int index, int p0, int p1, int p2);
        void AddLocalPush(int id, String texttemplate, long sec_interval, String info);
        void RemoveLocalPush(int id);
        void RemoveAllLocalPush();
        void MarkAsCheater(int cheaterType, int cheaterCode, String msg);
        boolean IsShowcaseLoaded();
        void OpenShowcase();
        boolean IsNewShowcaseLoaded();
        void OpenNewShowcase();
        void OpenFullscreen();
        void OpenFeedback();
        /**
         * billingCallbacks receives product-list results as a status flag plus a JSON string, and
         * purchase results as a status flag plus a payload.
         */
        void InitMrgs(String appId, String apiKey, BillingCallbacks billingCallbacks);

        NotificationInfo GetClickedNotification();

        IBilling GetBilling();

        /**
         * showAdverts carries the outcome of the dialog opened by ShowGdpr.
         */
        interface GdprCallback {
            void OnGdprResult(boolean showAdverts);
        }
        interface IBilling {
            void RestoreTransactionsWrapper();
            void BuyProductWrapper(String productId, String developerPayLoad);
            void LoadListWrapper(ArrayList<String> idList);
        }

        interface BillingCallbacks {
            void OnProductsLoaded(boolean status, String json);
            void OnProductBuyCompleted(boolean status, String payload);
        }
        interface MrgsWrapperAdvertisingCallback {
            void OnAdvertisingOpen();
            void OnAdvertisingFinished();
        }
        void ShowGdpr(Activity activity, String appId, GdprCallback callback);

    boolean CanShowMrgsAdvertising();
    boolean CanShowMrgsVideoAdvertising();
    boolean isMrgsVideoAdvertisingLoaded();
    boolean isMrgsAdvertisingLoaded();
    String GetMrgsUserId();

    void OnActivityResult(int requestCode, int responseCode, Intent data);
    void OnPause();
    void OnStop();
    void OnStart();
    void OnResume();
    void OnDestroy();

    void OpenMrgsAdvertising(MrgsWrapperAdvertisingCallback mrgsWrapperAdvertisingCallback);
    void OpenMrgsVideoAdvertising(MrgsWrapperAdvertisingCallback mrgsWrapperAdvertisingCallback);



}
