/*
 * Adapts the MRGS service library to the app's IMrgsProxy interface: lifecycle calls, analytics,
 * metrics, local pushes, support and feedback dialogs, billing access and several kinds of
 * advertising. Init stores the activity and resets state, and InitMrgs later posts the real setup
 * to the UI thread. There, InitMrgsInternal starts the service, creates Billing, registers the
 * notification delegates and starts loading each advert type. Most public calls also run their
 * library work through mActivity.runOnUiThread, so Init must come first. The load delegates and
 * the Open methods share flags and MrgsAdvertisingState fields, so a request made before content
 * arrives is either deferred or dropped, and an OnStart that comes before setup is replayed once
 * setup finishes.
 */
package com.my.ifly.mrgsserviceimpl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.my.ifly.appservicesinterfaces.IMrgsProxy;
import com.my.ifly.appservicesinterfaces.MrgsProxySettings;
import com.my.ifly.appservicesinterfaces.NotificationInfo;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.mail.mrgservice.MRGS;
import ru.mail.mrgservice.MRGSAdvertising;
import ru.mail.mrgservice.MRGSGDPR;
import ru.mail.mrgservice.MRGSList;
import ru.mail.mrgservice.MRGSLocalPushService;
import ru.mail.mrgservice.MRGSLog;
import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSMetrics;
import ru.mail.mrgservice.MRGSMyComSupportDialog;
import ru.mail.mrgservice.MRGSPushNotification;
import ru.mail.mrgservice.MRGSPushNotificationHandler;
import ru.mail.mrgservice.MRGSSendFeedbackActivity;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.MRGSUsers;
import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.advertising.MRGSAdvert;

/**
 * Each instance has its own flags, but the video advert and the server data delegate are static,
 * so all instances share them and a later setup replaces the video advert.
 */
public class MrgsWrapperImpl implements IMrgsProxy {
    /**
     * Request code handed to the Play Services error dialog in CheckPlayServices; OnActivityResult
     * does not inspect it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9004;
    private static final String TAG = "MrgsWrapperImpl";

    // Tags for Notification Payload
    private static final String PAYLOAD_INFO_TAG = "info";
    /**
     * Payload keys read in clickOnNotification: an "info" value is passed through as it is,
     * otherwise a "MailId" value is wrapped into a JSON-like string.
     */
    private static final String PAYLOAD_MAILID_TAG = "MailId";

    /**
     * Set true as the first step of the posted InitMrgs work, before setup runs, so a second
     * InitMrgs is ignored even if the first setup threw; OnStart and OnStop forward to the service
     * only while it is true.
     */
    private boolean mInitialized;
    private MrgsProxySettings mSettings;
    private Billing mBilling;
    private Activity mActivity;
    private String mMrgsUserId;
    /**
     * Placeholder returned by GetClickedNotification; its id of -1 and null strings stand until
     * the first notification click replaces the whole object.
     */
    private NotificationInfo mClickedNotification = new NotificationInfo(-1,null,null,null,false,0);
    private boolean mShowcaseLoaded;
    private boolean mInterstitialLoaded;
    /**
     * State of the main advert: None until setup, Loading once loadContent is requested, then
     * Loaded or Error from its load delegate; the video field follows the same cycle for the
     * static video advert.
     */
    private MrgsAdvertisingState mMrgsAdvertisingLoaded;
    private MrgsAdvertisingState mMrgsVideoAdvertisingLoaded;
    /**
     * Set when OpenShowcase or OpenNewShowcase is called before its content has loaded; the
     * matching load delegate in InitMrgsInternal opens the content and clears the flag.
     */
    private boolean mWantShowcaseAfterLoad;
    private boolean mWantInterstitialAfterLoad;
    /**
     * Callback of the last Open request made while loading; a later request replaces it, so only
     * one caller is served when loading finishes.
     */
    private MrgsWrapperAdvertisingCallback mMrgsAdvertisingCallback;
    private MrgsWrapperAdvertisingCallback mMrgsVideoAdvertisingCallback;
    /**
     * Records that OnStart arrived; if it came before InitMrgs ran, the posted setup replays
     * MRGService.onStart once and clears the flag.
     */
    private boolean mStartCalled;
    /**
     * Created only in InitMrgsInternal; it stays null until then or if the library returns null,
     * and each use here checks for null first.
     */
    private static MRGSAdvert mMrgsVideoAdvertising;

    /**
     * Static delegate passed to MRGService.service; it only logs the server data and promo banners
     * it receives.
     */
    private static MRGSServerData.MRGSServerDataDelegate mMrgsServerDataHandler = new MRGSServerData.MRGSServerDataDelegate() {
        @Override
        public void loadServerDataDidFinished(MRGSMap aData) {
            logDebug("loadServerDataDidFinished: " + aData);
        }
        @Override
        public void loadPromoBannersDidFinished(MRGSMap aPBanners) {
            logDebug("loadPromoBannersDidFinished: " + aPBanners);
        }
    };


    @Override
    public boolean IsPrefferedImplementation(){
        return true;
    }

    @Override
    public void ShowGdpr(final Activity ctx, final String mrgsAppId, final GdprCallback callback){
        logDebug("try to show GDPR...");
        MRGSGDPR gdpr = MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
        gdpr.setDelegate(new MRGSGDPR.MRGSGDPRDelegate() {
            @Override
            public void userHasAcceptedGDPR(boolean providedAgreement) {
                callback.OnGdprResult(true);
            }

            @Override
            public void errorShowingAgreement() {
                callback.OnGdprResult(false);
            }
        });
        gdpr.showDefaultAgreementAtActivity(ctx, mrgsAppId);
    }

    @Override
    public void Init(Activity ctx, MrgsProxySettings settings){
        mActivity = ctx;
        mSettings = settings;

        mMrgsUserId = null;
        mShowcaseLoaded = false;
        mInterstitialLoaded = false;
        mMrgsAdvertisingLoaded = MrgsAdvertisingState.None;
        mMrgsVideoAdvertisingLoaded = MrgsAdvertisingState.None;
        mWantShowcaseAfterLoad = false;
        mWantInterstitialAfterLoad = false;
        mMrgsAdvertisingCallback = null;
        mMrgsVideoAdvertisingCallback = null;
        mInitialized = false;
        mStartCalled = false;

        MRGService.setAppContext(mActivity.getApplicationContext());
        logDebug("INIT");
    }

    @Override
    public void OnResume() {
        if(mBilling != null) {
            mBilling.OnResume();
        }
    }

    @Override
    public void OnPause() {
        if(mBilling != null) {
            mBilling.OnPause();
        }
    }

    @Override
    public void OnDestroy() {
        mStartCalled = false;

        if(mBilling != null) {
            mBilling.OnRelease();
            mBilling = null;
        }
    }

    @Override
    public void OnStart(){
        CheckPlayServices();
        mStartCalled = true;

        if (mInitialized){
            MRGService.instance().onStart(mActivity);
        }
    }
    @Override
    public void OnStop() {
        mStartCalled = false;
        if (mInitialized){
            MRGService.instance().onStop(mActivity);

            MRGSAdvertising.getLastInstance().closeShowcase();
            MRGSAdvertising.getLastInstance().closeFullscreen();
        }
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public IBilling GetBilling() {
        return mBilling;
    }

    @Override
    public void InitMrgs(final String appId, final String appSecret, final BillingCallbacks billingCallbacks) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mInitialized) {
                    mInitialized = true;
                    // A not-initialized exception is logged and swallowed; mInitialized stays
                    // true, so setup is not retried, and the pending onStart below still runs.
                    try {
                        InitMrgsInternal(appId, appSecret, billingCallbacks);
                    } catch (MRGService.MRGServiceNotInitializedException ex) {
                        logError(ex.toString());
                    }

                    if (mStartCalled){
                        mStartCalled = false;
                        MRGService.instance().onStart(mActivity);
                    }
                }
            }
        });
    }

    @Override
    public void MarkAsCheater(final int cheatersCategory, final int userCategory, final String comment) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.markUserAsCheater(cheatersCategory, userCategory, comment);
            }
        });
    }

    @Override
    public void OpenFeedback() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MRGSSendFeedbackActivity().open();
            }
        });
    }

    @Override
    public void OpenShowcase() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mShowcaseLoaded){
                    logDebug("OpenShowcase(): loaded, open");
                    MRGSAdvertising.getLastInstance().openShowcase();
                }
                else {
                    logDebug("OpenShowcase(): stil loading, shedule open");
                    mWantShowcaseAfterLoad = true;
                }
            }
        });
    }

    @Override
    public void OpenNewShowcase() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mInterstitialLoaded){
                    logDebug("OpenNewShowcase(): loaded, open");
                    MRGSAdvertising.getLastInstance().openInterstitial();
                }
                else {
                    logDebug("OpenNewShowcase(): stil loading, shedule open");
                    mWantInterstitialAfterLoad = true;
                }
            }
        });
    }

    @Override
    public boolean IsShowcaseLoaded() {
        return mShowcaseLoaded;
    }

    @Override
    public boolean IsNewShowcaseLoaded() {
        return mInterstitialLoaded;
    }

    @Override
    public boolean isMrgsAdvertisingLoaded() {
        return mMrgsAdvertisingLoaded == MrgsAdvertisingState.Loaded;
    }

    @Override
    public boolean CanShowMrgsAdvertising() {
        try {
            return MRGService.instance().getMRGSAdvertising().canShowContent();
        }
        catch (MRGService.MRGServiceNotInitializedException ex) {
            logError(ex.toString());
            return false;
        }
    }

    @Override
    public boolean isMrgsVideoAdvertisingLoaded() {
        return mMrgsVideoAdvertisingLoaded == MrgsAdvertisingState.Loaded;
    }

    @Override
    public boolean CanShowMrgsVideoAdvertising() {
        return mMrgsVideoAdvertising != null && mMrgsVideoAdvertising.canShowContent();
    }

    @Override
    public void OpenFullscreen() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSAdvertising.getLastInstance().loadFullscreen(new MRGSAdvertising.LoadDelegate() {
                    @Override
                    public void onLoadComplete(MRGSAdvertising.AdvertisingType type, boolean b, List<NativeAppwallBanner> list) {
                        logDebug("OpenFullscreen(): loaded");
                        MRGSAdvertising.getLastInstance().openFullscreen();
                    }

                    @Override
                    public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
                        logDebug("OpenFullscreen(): closed");
                        MRGSAdvertising.getLastInstance().releaseFullscreen();
                    }

                    @Override
                    public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {
                        logDebug("OpenFullscreen(): loaded, NOADS");
                    }

                    @Override
                    public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {
                        logDebug("OpenFullscreen(): video completed");
                    }
                });
            }
        });
    }

    @Override
    public void OpenMrgsAdvertising(final MrgsWrapperAdvertisingCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMrgsAdvertisingLoaded == MrgsAdvertisingState.Loaded) {
                    mMrgsAdvertisingCallback = null;
                    showMrgsAdvertising(callback);
                } else if(mMrgsAdvertisingLoaded == MrgsAdvertisingState.Loading) {
                    logDebug("MRGS advertising is loading...");
                    mMrgsAdvertisingCallback = callback;
                } else if(mMrgsAdvertisingLoaded == MrgsAdvertisingState.Error) {
                    mMrgsAdvertisingCallback = null;
                    logDebug("Can't show MRGS advertising: Load error");
                } else {
                    mMrgsAdvertisingCallback = null;
                    logDebug("Can't show MRGS advertising: Not initialized");
                }
            }
        });
    }

    @Override
    public void OpenMrgsVideoAdvertising(final MrgsWrapperAdvertisingCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMrgsVideoAdvertisingLoaded == MrgsAdvertisingState.Loaded) {
                    mMrgsVideoAdvertisingCallback = null;
                    showMrgsVideoAdvertising(callback);
                } else if(mMrgsVideoAdvertisingLoaded == MrgsAdvertisingState.Loading) {
                    logDebug("MRGS advertising is loading...");
                    mMrgsVideoAdvertisingCallback = callback;
                } else if(mMrgsVideoAdvertisingLoaded == MrgsAdvertisingState.Error) {
                    mMrgsVideoAdvertisingCallback = null;
                    logDebug("Can't show MRGS video advertising: Load error");
                } else {
                    mMrgsVideoAdvertisingCallback = null;
                    logDebug("Can't show MRGS video advertising: Not initialized");
                }
            }
        });
    }

    @Override
    public void SendGAEvent(final String category, final String action, final String label, final long value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.instance().sendGAEvent(category, action, label, value);
            }
        });
    }

    @Override
    public void SendGAScreen(final String name) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.instance().sendGAScreen(name);
            }
        });
    }

    @Override
    public void SendGASocEvent(final String network, final String action, final String target) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.instance().sendGASocEvent(network, action, target);
            }
        });
    }

    @Override
    public void SendGATimings(final String category, final long interval, final String name, final String label) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.instance().sendGATimings(category, interval, name, label);
            }
        });
    }

    @Override
    public void AddMetric0(final int metricId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMetrics.addMetric(metricId);
            }
        });
    }

    @Override
    public void AddMetric1(final int metricId, final int value) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMetrics.addMetric(metricId, value);
            }
        });
    }

    @Override
    public void AddMetric2(final int metricId, final int value, final int value2) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMetrics.addMetric(metricId, value, value2);
            }
        });
    }

    @Override
    public void AddMetric3(final int metricId, final int value, final int value2, final int value3) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMetrics.addMetric(metricId, value, value2, value3);
            }
        });
    }

    @Override
    public String GetMrgsUserId() {
        return mMrgsUserId;
    }

    @Override
    public void AddLocalPush(final int pushId, final String message, final long delay, final String info) {
        // absolute push time in seconds: current MRGS time plus the delay
        final long pushTime = MRGS.timeUnix() + delay;

        final Date logDate = new Date(pushTime*1000); // transform seconds to milliseconds

        final MRGSMap payloadMap = new MRGSMap();
        // Stored under the "info" key, so clickOnNotification can return this string unchanged
        // when the push is clicked.
        payloadMap.addObject( PAYLOAD_INFO_TAG, info );

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSPushNotification notification = MRGSPushNotification.create( message, pushId, pushTime );
                notification.setDeveloperPayload(payloadMap);

                logDebug("Schedule local push at time: " + logDate + ", uts=" + notification.getUnixTimeStamp() + ", msg=" + message);
                MRGSLocalPushService.addLocalPush(notification);
            }
        });
    }

    @Override
    public void RemoveAllLocalPush() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Clear all push notifications");
                MRGSList list = MRGSLocalPushService.getAllLocalPushes();
                for (Object n: list){
                    MRGSPushNotification notify = (MRGSPushNotification)n;
                    MRGSLocalPushService.removeLocalPush(notify.getId());
                }
            }
        });
    }

    @Override
    public void RemoveLocalPush(final int id)
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Remove push notification with id: " + id);
                MRGSLocalPushService.removeLocalPush(id);
            }
        });
    }

    @Override
    public NotificationInfo GetClickedNotification() {
        return mClickedNotification;
    }

    @Override
    public void ShowSupportDialog(final String secretKey,
                                  final String errorTitle,
                                  final String errorMessage,
                                  final String errorButton,
                                  final String category) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMyComSupportDialogExt dialog = new MRGSMyComSupportDialogExt(mActivity, secretKey, false);
                dialog.setErrorMessage(errorMessage);
                dialog.setErrorTitle(errorTitle);
                dialog.setErrorButton(errorButton);
                dialog.setFullscreen(true);
                dialog.setListener(new MRGSMyComSupportDialog.MyComListener() {
                    @Override
                    public boolean onMyComSupportError(Exception e) {
                        return false;
                    }
                    @Override
                    public void onMyComSupportClose() {
                        logDebug("Support dialog closed");
                    }
                });

                if (category != null && !category.isEmpty()) {
                    dialog.setCategory(category);
                }
                dialog.show();
            }
        });
    }

    @Override
    public String GetCountry() {
        return Locale.getDefault().getCountry();
    }

    //------------------ INTERNAL --------------------------------------------------------------
    private static enum MrgsAdvertisingState {
        /**
         * None means setup never started this load, and the Open calls log "Not initialized";
         * Error stays until InitMrgsInternal starts a new load.
         */
        None,
        Loading,
        Loaded,
        Error
    }

    /**
     * Order matters: Firebase is set up first, MRGService.service then starts the service, and
     * only after that may Billing, the users, the push delegates and the adverts use
     * MRGService.instance.
     */
    private void InitMrgsInternal(final String appId, final String appSecret, BillingCallbacks billingCallbacks) throws MRGService.MRGServiceNotInitializedException {
        InitFirebaseInternal();

        MRGService.service(mActivity, mMrgsServerDataHandler, appId, appSecret);
        // Billing is created only here, so GetBilling returns null before setup and again after
        // OnDestroy.
        mBilling = new Billing(mActivity, billingCallbacks);

        MRGSAdvertising adman = MRGSAdvertising.createInstance(mActivity);
        adman.setShowcaseTitle(mActivity.getString(R.string.more_games));
        adman.setShowcaseHideStatusBar(true);
        adman.setFullscreenHideStatusBar(true);

        // Получаем ID пользователя
        MRGSUsers.instance().registerNewUserInSlot(1);
        // Only the first user in the list is used: its "userId" becomes mMrgsUserId and is
        // authorized. An empty list leaves mMrgsUserId null, and a failed authorization is only
        // logged.
        MRGSList users = MRGSUsers.instance().getAllUsers();

        if(users.size() > 0) {
            MRGSMap user = (MRGSMap)users.get(0);
            String idUser = user.objectForKey("userId").toString();
            mMrgsUserId = idUser;
            MRGSLog.vp("userID = " + idUser);
            if (MRGSUsers.instance().authorizationUserWithId(idUser)){
                logDebug("MRGSUsers.instance().authorizationUserWithId() SUCCESS");
            }else{
                logError("MRGSUsers.instance().authorizationUserWithId() FAILED");
            }
        }else{
            logError("MRGSUsers.instance().getAllUsers() return empty list!");
        }


        // The same handler is registered for service and local pushes, which is how
        // clickOnNotification fills mClickedNotification in both cases.
        MRGService.instance().initPushEx(mMrgsNotifyHandler);
        MRGSLocalPushService.setDelegateEx(mMrgsNotifyHandler);
        MRGSLocalPushService.setGroupDelegate(mMrgsNotifyGroupHandler);

        // On load, a callback stored by OpenMrgsAdvertising is taken and its field cleared before
        // showing, so it is served at most once; on error the state becomes Error and the stored
        // callback is not called.
        MRGService.instance().getMRGSAdvertising().setLoadDelegate(new MRGSAdvert.LoadDelegate(){
            @Override
            public void onAdvertisingLoaded() {
                logDebug("MRGS advertising loaded");
                mMrgsAdvertisingLoaded = MrgsAdvertisingState.Loaded;
                if(mMrgsAdvertisingCallback != null) {
                    MrgsWrapperAdvertisingCallback cb = mMrgsAdvertisingCallback;
                    mMrgsAdvertisingCallback = null;
                    showMrgsAdvertising(cb);
                }
            }

            @Override
            public void onAdvertisingLoadingError() {
                logDebug("Can't load MRGS advertising: Error");
                mMrgsAdvertisingLoaded = MrgsAdvertisingState.Error;
            }
        });
        logDebug("Loading MRGS advertising...");
        // The state becomes Loading after the delegate is attached and before loadContent, so a
        // delegate that fires during loadContent is not overwritten by this line.
        mMrgsAdvertisingLoaded = MrgsAdvertisingState.Loading;
        MRGService.instance().getMRGSAdvertising().loadContent();

        // The interstitial backs OpenNewShowcase: a completed load sets mInterstitialLoaded and
        // opens at once if a request was waiting; onNoAd only logs and leaves the flag false.
        MRGSAdvertising.getLastInstance().loadInterstitial(new MRGSAdvertising.LoadDelegate() {
            @Override
            public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {
            }

            @Override
            public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
            }

            @Override
            public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {
                logDebug("loadInterstitial(): loaded, NOADS");
            }

            @Override
            public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, boolean b, List<NativeAppwallBanner> list) {
                logDebug("loadInterstitial(): loaded");
                mInterstitialLoaded = true;
                if(mWantInterstitialAfterLoad){
                    logDebug("loadInterstitial(): want open interstitial flag, open");
                    mWantInterstitialAfterLoad = false;
                    MRGSAdvertising.getLastInstance().openInterstitial();
                }
            }
        });

        // Same pattern for the showcase behind OpenShowcase, using mShowcaseLoaded and
        // mWantShowcaseAfterLoad.
        MRGSAdvertising.getLastInstance().loadShowcase(new MRGSAdvertising.LoadDelegate() {
            @Override
            public void onVideoComplete(MRGSAdvertising.AdvertisingType advertisingType) {
            }

            @Override
            public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
            }

            @Override
            public void onNoAd(MRGSAdvertising.AdvertisingType advertisingType) {
                logDebug("loadShowcase(): loaded, NOADS");
            }

            @Override
            public void onLoadComplete(MRGSAdvertising.AdvertisingType advertisingType, boolean b, List<NativeAppwallBanner> list) {
                logDebug("loadShowcase(): loaded");
                mShowcaseLoaded = true;
                if(mWantShowcaseAfterLoad){
                    logDebug("loadShowcase(): want open showcase flag, open");
                    mWantShowcaseAfterLoad = false;
                    MRGSAdvertising.getLastInstance().openShowcase();
                }
            }
        });

        // A separate advert object from the one getMRGSAdvertising returns is created for the
        // video calls; if the library returns null, the video state stays None.
        mMrgsVideoAdvertising = MRGService.instance().createMRGSAdvertising(true);
        if (mMrgsVideoAdvertising != null) {
            mMrgsVideoAdvertising.setLoadDelegate(new MRGSAdvert.LoadDelegate(){
                @Override
                public void onAdvertisingLoaded() {
                    logDebug("MRGS video advertising loaded");
                    mMrgsVideoAdvertisingLoaded = MrgsAdvertisingState.Loaded;
                    if(mMrgsVideoAdvertisingCallback != null) {
                        MrgsWrapperAdvertisingCallback cb = mMrgsVideoAdvertisingCallback;
                        mMrgsVideoAdvertisingCallback = null;
                        showMrgsVideoAdvertising(cb);
                    }
                }

                @Override
                public void onAdvertisingLoadingError() {
                    logDebug("Can't load MRGS video advertising: Error");
                    mMrgsVideoAdvertisingLoaded = MrgsAdvertisingState.Error;
                }
            });
            logDebug("Loading MRGS video advertising...");
            mMrgsVideoAdvertisingLoaded = MrgsAdvertisingState.Loading;
            mMrgsVideoAdvertising.loadContent();
        }
    }

    private void InitFirebaseInternal() {
        // An empty GoogleApiKey skips Firebase setup entirely; the key must not be null, since
        // isEmpty is called on it. The other settings go to the builder as they are, and the app
        // is registered under a fixed name rather than as the default app.
        if (mSettings.GoogleApiKey.isEmpty()) {
            logDebug("Firebase not initialised: google_api_key is Empty");
            return;
        }

        FirebaseOptions firebaseOptions = new FirebaseOptions.Builder()
                .setApiKey(mSettings.GoogleApiKey)
                .setApplicationId(mSettings.GoogleAppId)
                .setDatabaseUrl(mSettings.FireBaseDatabaseUrl)
                .setGcmSenderId(mSettings.GcmDefaultSenderId)
                .setStorageBucket(mSettings.GoogleStorageBucket)
                .build();

        FirebaseApp.initializeApp(mActivity.getApplicationContext(), firebaseOptions, "FirebaseSkystrike");
    }

    /**
     * Does nothing when the advert cannot show content, and then neither callback method runs.
     * Otherwise the finish delegate is attached before showContent, OnAdvertisingOpen fires just
     * before showing, and OnAdvertisingFinished fires whatever result the delegate reports.
     */
    private static void showMrgsAdvertising(final MrgsWrapperAdvertisingCallback callback) {
        MRGSAdvert ad = null;
        try {
            ad = MRGService.instance().getMRGSAdvertising();
            if (ad.canShowContent()) {
                ad.setShowDelegate(new MRGSAdvert.ShowDelegate() {
                    @Override
                    public void onAdvertisingFinished(boolean b) {
                        logDebug("MRGS advertising is finished with result " + b);
                        callback.OnAdvertisingFinished();
                    }
                });

                logDebug("Show MRGS advertising...");
                callback.OnAdvertisingOpen();
                ad.showContent();
            }
        }
        catch (MRGService.MRGServiceNotInitializedException ex) {
            logError(ex.toString());
        }
    }

    /**
     * Same sequence for the static video advert; the skipped flag is only logged, so the callback
     * gets the same call for a skipped video as for a watched one.
     */
    private static void showMrgsVideoAdvertising(final MrgsWrapperAdvertisingCallback callback) {
        if (mMrgsVideoAdvertising != null && mMrgsVideoAdvertising.canShowContent()) {
            mMrgsVideoAdvertising.setShowDelegate(new MRGSAdvert.ShowDelegate() {
                @Override
                public void onAdvertisingFinished(boolean skipped) {
                    logDebug("MRGS video advertising is finished with skipped " + skipped);
                    callback.OnAdvertisingFinished();
                }
            });

            logDebug("Show MRGS video advertising...");
            callback.OnAdvertisingOpen();
            mMrgsVideoAdvertising.showContent();
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS. A user-recoverable error shows the
     * library's dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and any other error finishes the
     * activity; OnStart does not use the result.
     */
    private boolean CheckPlayServices() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                GooglePlayServicesUtil.getErrorDialog(result, mActivity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                logDebug("This device is not supported.");
                mActivity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Posts to the UI thread, because a Toast must be shown from a thread with a looper, and does
     * nothing before Init has set mActivity.
     */
    private void showToast(final String message) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Static, so the static delegates and show helpers can log under the same tag.
     */
    private static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    private static void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Group clicks are only logged and do not change mClickedNotification.
     */
    private MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate mMrgsNotifyGroupHandler = new MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate() {
        @Override
        public void clickOnNotificationGroup(int groupId, List<Integer> idsInGroup, boolean local) {
            logDebug("Notify.clickOnNotificationGroup(): groupId="  + groupId + ", isLocal=" + local);
        }
    };

    private MRGSPushNotificationHandler.MRGSPushNotificationExDelegate mMrgsNotifyHandler = new MRGSPushNotificationHandler.MRGSPushNotificationExDelegate() {
        @Override
        public void clickOnNotification(int id, String title, String message, MRGSMap devPayload, boolean isLocal) {
            logDebug("Notify.clickOnNotification(): id=" + id + ", title=" + title + ", msg=" + message + ", isLocal=" + isLocal + ", payload=" + devPayload);

            // Get info JSON from payload
            String info = "";

            // devPayload must be non-null, since containsKey is called on it. "info" takes
            // priority over "MailId"; a MailId of 42 gives {"MailId":42}, with the value inserted
            // unquoted, and with neither key the info stays empty.
            if (devPayload.containsKey(PAYLOAD_INFO_TAG)) {
                info = (String) devPayload.objectForKey( PAYLOAD_INFO_TAG );
            } else if (devPayload.containsKey(PAYLOAD_MAILID_TAG)) {
                info = "{\"" + PAYLOAD_MAILID_TAG + "\":" + devPayload.objectForKey(PAYLOAD_MAILID_TAG) + "}";
            }

            // The stored time is the MRGS clock when the click is handled, not the time the push
            // was scheduled for.
            mClickedNotification = new NotificationInfo(id, title, message, info, isLocal, MRGS.timeUnix());
        }

        // Arrivals are only logged; nothing is stored until the user clicks a notification.
        @Override
        public void receivedNotification(int id, String title, String message, MRGSMap devPayload, boolean isLocal) {
            logDebug("Notify.receivedNotification(): id=" + id + ", title=" + title + ", msg=" + message + ", isLocal=" + isLocal + ", payload=" + devPayload);
        }
    };
}
