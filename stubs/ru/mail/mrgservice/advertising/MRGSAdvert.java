/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice.advertising): one advert. A load
 * finishes on the main looper; a loaded advert can be shown once, and its end is then posted.
 */
package ru.mail.mrgservice.advertising;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MRGSAdvert {
    public interface LoadDelegate {
        void onAdvertisingLoaded();
        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate {
        void onAdvertisingFinished(boolean skipped);
    }

    private static final String TAG = "MRGSAdvert";
    private final boolean mVideo;
    private LoadDelegate mLoadDelegate;
    private ShowDelegate mShowDelegate;
    private boolean mLoaded;

    public MRGSAdvert(boolean video) {
        mVideo = video;
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        mLoadDelegate = delegate;
    }

    public void setShowDelegate(ShowDelegate delegate) {
        mShowDelegate = delegate;
    }

    public void loadContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mLoadDelegate != null) {
                    mLoadDelegate.onAdvertisingLoaded();
                }
            }
        });
    }

    public boolean canShowContent() {
        return mLoaded;
    }

    public void showContent() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Log.i(TAG, "show " + (mVideo ? "video advert" : "advert"));
        final ShowDelegate delegate = mShowDelegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdvertisingFinished(false);
                }
            }
        });
    }
}
