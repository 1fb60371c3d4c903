/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the showcase, interstitial
 * and fullscreen adverts. Loads finish on the main looper with no banners; an open shows a plain
 * placeholder dialog, and its dismissal is reported to the delegate that loaded that kind.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class MRGSAdvertising {
    public enum AdvertisingType {
        SHOWCASE,
        INTERSTITIAL,
        FULLSCREEN
    }

    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType type, boolean loaded, List<NativeAppwallBanner> banners);
        void onViewComplete(AdvertisingType type);
        void onNoAd(AdvertisingType type);
        void onVideoComplete(AdvertisingType type);
    }

    private static MRGSAdvertising sLastInstance;
    private final Activity mActivity;
    private final EnumMap<AdvertisingType, LoadDelegate> mDelegates = new EnumMap<AdvertisingType, LoadDelegate>(AdvertisingType.class);
    private final EnumMap<AdvertisingType, AlertDialog> mOpen = new EnumMap<AdvertisingType, AlertDialog>(AdvertisingType.class);
    private String mShowcaseTitle;
    private boolean mShowcaseHideStatusBar;
    private boolean mFullscreenHideStatusBar;

    private MRGSAdvertising(Activity activity) {
        mActivity = activity;
    }

    public static MRGSAdvertising createInstance(Activity activity) {
        sLastInstance = new MRGSAdvertising(activity);
        return sLastInstance;
    }

    public static MRGSAdvertising getLastInstance() {
        return sLastInstance;
    }

    public void setShowcaseTitle(String title) {
        mShowcaseTitle = title;
    }

    public void setShowcaseHideStatusBar(boolean hide) {
        mShowcaseHideStatusBar = hide;
    }

    public void setFullscreenHideStatusBar(boolean hide) {
        mFullscreenHideStatusBar = hide;
    }

    public void loadShowcase(LoadDelegate delegate) {
        load(AdvertisingType.SHOWCASE, delegate);
    }

    public void loadInterstitial(LoadDelegate delegate) {
        load(AdvertisingType.INTERSTITIAL, delegate);
    }

    public void loadFullscreen(LoadDelegate delegate) {
        load(AdvertisingType.FULLSCREEN, delegate);
    }

    public void openShowcase() {
        open(AdvertisingType.SHOWCASE, mShowcaseTitle, mShowcaseHideStatusBar);
    }

    public void openInterstitial() {
        open(AdvertisingType.INTERSTITIAL, AdvertisingType.INTERSTITIAL.name(), false);
    }

    public void openFullscreen() {
        open(AdvertisingType.FULLSCREEN, AdvertisingType.FULLSCREEN.name(), mFullscreenHideStatusBar);
    }

    public void closeShowcase() {
        close(AdvertisingType.SHOWCASE);
    }

    public void closeFullscreen() {
        close(AdvertisingType.FULLSCREEN);
    }

    public void releaseFullscreen() {
        mDelegates.remove(AdvertisingType.FULLSCREEN);
    }

    private void load(final AdvertisingType type, final LoadDelegate delegate) {
        mDelegates.put(type, delegate);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onLoadComplete(type, true, new ArrayList<NativeAppwallBanner>());
            }
        });
    }

    private void open(final AdvertisingType type, String title, boolean hideStatusBar) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mOpen.remove(type);
                LoadDelegate delegate = mDelegates.get(type);
                if (delegate != null) {
                    delegate.onViewComplete(type);
                }
            }
        });
        if (hideStatusBar) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mOpen.put(type, dialog);
        dialog.show();
    }

    private void close(AdvertisingType type) {
        AlertDialog dialog = mOpen.get(type);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
