/*
 * Decides at launch whether the app's main OBB expansion file is present and usable, then either
 * starts the main activity right away or runs a download through the expansion downloader library
 * while driving caller-supplied progress views. Init checks the file and, when it is missing or
 * unreadable, asks for the external-storage write permission; the answer comes back through a
 * one-shot callback held in mRequestPermissionsCallback. A granted write request leads to
 * initDownloader, which creates the client stub, starts the download service and waits for
 * onServiceConnected, onDownloadStateChanged and onDownloadProgress. The host activity must call
 * Init first, forward its onStart/onStop to OnStart/OnStop, and forward permission results to
 * onRequestPermissionsResult. When the download completes, the file is checked for reading again
 * before the main activity starts.
 */
package com.my.ifly.obbdownloaderimpl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.my.ifly.appservicesinterfaces.IObbDownloader;
import com.my.ifly.appservicesinterfaces.OddDownloaderSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

/**
 * Serves as the library's download client and as the app's downloader interface at the same time,
 * so one object handles the host's lifecycle calls, the permission flow and the service's
 * callbacks.
 */
public class ObbDownloaderProxy implements IDownloaderClient, IObbDownloader {

    private static final String TAG = "ObbDownloaderProxy";


    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult acts only on
     * results carrying this exact value and ignores all others.
     */
    private static final int START_ACTIVITY_REQUEST_WRITE_EXTERNAL_STORAGE = 98453;

    private Activity mActivity;
    private Callbacks mCallbacks;
    private IStub mDownloaderClientStub;
    private TextView mStatusText;
    private View mCellMessage;
    private Button mPauseButton;
    private ProgressBar mProgressBar;
    /**
     * Mirrors the pause button's label: true while it reads "resume". The pause click handler
     * reads it to choose between continuing and pausing.
     */
    private boolean mStatePaused;
    /**
     * True between OnStart and OnStop; initDownloader checks it so that a stub created while the
     * activity is already started still gets connected.
     */
    private boolean mStarted;
    /**
     * Assigned only in onServiceConnected; the cellular and pause button handlers call through it.
     */
    private IDownloaderService mRemoteService;
    /**
     * Holds at most one pending permission callback; each new request replaces it, and it is
     * cleared just before being invoked.
     */
    private IRequestPermissionsCallback mRequestPermissionsCallback;
    /**
     * Allows one automatic re-prompt after a denial. It is never set back to true, so over this
     * object's lifetime only the first denial gets a second prompt.
     */
    private boolean mIsFirstPermissionRequest = true;

    @Override
    public boolean IsPrefferedImplementation() {
        // Returns true unconditionally, with no runtime check.
        return true;
    }

    /**
     * Must run before any other method, since every later path reads the activity and callbacks
     * stored here.
     */
    @Override
    public void Init(final Activity activity, boolean enableDownloader, final Callbacks callbacks, OddDownloaderSettings settings) {
        mActivity = activity;
        mCallbacks = callbacks;
        // With the downloader disabled, no views are prepared and no file check is made.
        if (!enableDownloader) {
            callbacks.startMainActivity();
            return;
        }
        // Runs before the file checks because every branch below, and initDownloader, relies on
        // the view fields it fills.
        initUi(settings);
        logMessage("create...");
        // A missing file needs write access so it can be downloaded; an existing file only needs
        // to be readable.
        if (!hasObbFile()) {
            logMessage("no obb, try download...");
            // Opens the expected path for append, so this tests real writability rather than only
            // the permission state.
            if (!canWriteObb()) {
                logMessage("can't write OBB file,request permissions...");
                requestWritePermissions(new IRequestPermissionsCallback() {
                    @Override
                    public void OnRequestCompleted(boolean result) {
                        if (result) {
                            logMessage("got write permissions, start downloaded");
                            initDownloader();
                        } else {
                            logMessage("can't get write permissions, finish");
                            // A refusal ends the flow here, and startMainActivity is not called.
                            mActivity.finish();
                        }

                    }
                });
            } else {
                initDownloader();
            }
        } else {
            logMessage("has obb, start unity...");
            // Actually reads one byte, so an empty file fails this test just like a file that
            // cannot be opened.
            if (!canReadObb()) {
                logMessage("can't read obb, request permissions");
                requestWritePermissions(new IRequestPermissionsCallback() {
                    @Override
                    public void OnRequestCompleted(boolean result) {
                        if (result) {
                            logMessage("got permissions, start unity");
                            mCallbacks.startMainActivity();
                        } else {
                            logMessage("can't get write permissions, finish");
                            mActivity.finish();
                        }

                    }
                });
            } else {
                logMessage("can read obb, start");
                callbacks.startMainActivity();
            }

        }
    }

    @Override
    public void OnStart() {
        // The stub exists only after initDownloader has run, so before a download starts this only
        // records the started state.
        mStarted = true;
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.connect(mActivity);
        }
    }

    @Override
    public void OnStop() {
        // After this, a stub created later waits for the next OnStart before it connects.
        mStarted = false;
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(mActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The host activity must forward its permission results here; any other request code falls
        // through the switch with no effect.
        switch (requestCode) {
            case START_ACTIVITY_REQUEST_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callRequestPermissionsCallback(true);
                } else {
                    // The first denial shows the explanation dialog again with the same pending
                    // callback; a second denial reports false. Example: deny, then deny again
                    // gives callback(false), and Init's callbacks then finish the activity.
                    if (mIsFirstPermissionRequest) {
                        mIsFirstPermissionRequest = false;
                        // The pending callback is still stored because
                        // callRequestPermissionsCallback has not run on this path, and
                        // requestWritePermissions stores it again.
                        requestWritePermissions(mRequestPermissionsCallback);
                    } else {
                        callRequestPermissionsCallback(false);
                    }
                }
                return;
        }
    }

    /**
     * Stores the callback first so that both outcomes can find it: the immediate grant below and
     * the later answer arriving in onRequestPermissionsResult.
     */
    private void requestWritePermissions(IRequestPermissionsCallback callback) {
        mRequestPermissionsCallback = callback;
        int response = ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (response != PackageManager.PERMISSION_GRANTED) {
            // The dialog cannot be dismissed, so the user must pick a button; OK opens the system
            // prompt, whose answer arrives in onRequestPermissionsResult.
            new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.write_permission_explain_title))
                    .setMessage(mActivity.getString(R.string.write_permission_explain_message))
                    .setCancelable(false)
                    .setPositiveButton(mActivity.getString(R.string.write_permission_explain_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    START_ACTIVITY_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .setNegativeButton(mActivity.getString(R.string.write_permission_explain_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel finishes the activity without invoking the pending callback.
                            mActivity.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            // Already granted: the callback runs synchronously, before requestWritePermissions
            // returns.
            callRequestPermissionsCallback(true);
        }
    }

    /**
     * A pending callback must exist. The field is cleared before the call so that a callback which
     * starts a new request keeps the callback it installs.
     */
    private void callRequestPermissionsCallback(boolean result) {
        IRequestPermissionsCallback callback = mRequestPermissionsCallback;
        mRequestPermissionsCallback = null;
        callback.OnRequestCompleted(result);
    }

    /**
     * Every view in settings must be set, because each one is dereferenced here; the wifi, cell
     * and mobile-info views are configured but not kept as fields.
     */
    private void initUi(OddDownloaderSettings settings) {
        mPauseButton = settings.PauseButton;
        mStatusText = settings.StatusText;
        mProgressBar = settings.ProgressBar;
        mCellMessage = settings.CellMessage;
        Button wifiButton = settings.WifiButton;
        wifiButton.setText(mActivity.getResources().getString(R.string.btn_open_wifi));
        Button cellButton = settings.CellButton;
        cellButton.setText(mActivity.getResources().getString(R.string.btn_use_cell));
        TextView mobileInfo = settings.MobileInfo;
        mobileInfo.setText(mActivity.getResources().getString(R.string.obb_downloader_allow_mobile));
        mStatusText.setText("");
        // A placeholder scale; onDownloadProgress replaces the maximum with the real scaled total.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // All download views start hidden. initDownloader reveals progress, pause and status, and
        // only Wi-Fi related states in onDownloadStateChanged reveal the cell message.
        mCellMessage.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mStatusText.setVisibility(View.GONE);
        mPauseButton.setVisibility(View.GONE);
        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        cellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows the download to continue over cellular and resumes it, then hides the
                // prompt; this relies on mRemoteService having been set by onServiceConnected.
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
            }
        });
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatePaused) {
                    mRemoteService.requestContinueDownload();
                } else {
                    mRemoteService.requestPauseDownload();
                }
                // The label flips at once, without waiting for the service. The next
                // onDownloadStateChanged then sets it again from the state the service reports.
                setButtonPausedState(!mStatePaused);
            }
        });
    }

    private void initDownloader() {
        logMessage("try start download...");
        // The stub must exist before the service connects, because onServiceConnected registers
        // the stub's messenger with the service. After a permission answer the activity has
        // already started, so OnStart won't connect it.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
        if (mStarted) {
            mDownloaderClientStub.connect(mActivity);
        }
        // The pause button starts out labelled as running (false below), matching a download that
        // is about to start.
        mProgressBar.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.VISIBLE);
        setButtonPausedState(false);
        // May call startMainActivity at once when the library reports that no download is needed.
        tryStartDownload();
    }

    /**
     * Reached from the completed state. It checks readability again, and if the file cannot be
     * read it hides the download views and asks for permission: a grant starts the main activity,
     * a refusal finishes the activity.
     */
    private void onDownloadFileCompleted() {
        if (canReadObb()) {
            mCallbacks.startMainActivity();
        } else {
            mCellMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mStatusText.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.GONE);
            requestWritePermissions(new IRequestPermissionsCallback() {
                @Override
                public void OnRequestCompleted(boolean result) {
                    if (result) {
                        mCallbacks.startMainActivity();
                    } else {
                        mActivity.finish();
                    }
                }
            });

        }
    }

    /**
     * The only place that changes mStatePaused, so the flag and the button label always agree;
     * paused=true shows the resume label.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceId = paused ? R.string.btn_resume : R.string.btn_pause;
        mPauseButton.setText(stringResourceId);
    }

    /**
     * Builds the expected path as main.<versionCode>.<packageName>.obb inside the OBB directory;
     * for example, versionCode 12 and package com.example.game give main.12.com.example.game.obb.
     */
    private File getObbFile() {
        File root = mActivity.getObbDir();
        // Returns null when the directory is absent or the package lookup fails, and callers treat
        // null as no usable file.
        if (root.exists()) {
            String packageName = mActivity.getPackageName();
            try {
                int versionCode = mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                return new File(root, "main." + versionCode + "." + packageName + ".obb");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean hasObbFile() {
        File filePath = getObbFile();
        // Checks existence only; readability is tested separately by canReadObb.
        return (filePath != null) && filePath.exists();
    }

    private boolean canReadObb() {
        File filePath = getObbFile();
        boolean result = false;
        if (filePath != null) {
            try {
                FileInputStream fis = new FileInputStream(filePath);
                // read() returns -1 at end of file, so an existing but empty file yields false.
                // Any IOException, including a file that cannot be opened, also yields false.
                int value = fis.read();
                fis.close();
                result = value != -1;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true when the expected path can be opened for writing, and false when the path is
     * null or opening fails.
     */
    private boolean canWriteObb() {
        File filePath = getObbFile();
        if (filePath != null) {
            try {
                // Opening in append mode tests writability without truncating an existing file; a
                // file that this check creates is deleted, so no empty file passes for the OBB.
                boolean created = !filePath.exists();
                FileOutputStream fio = new FileOutputStream(filePath, true);
                fio.close();
                if (created) {
                    filePath.delete();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the intent that the download notification will use to reopen this activity, then asks
     * the library to start the service only if files are still needed.
     */
    private void tryStartDownload() {
        try {
            Intent launchIntent = mActivity.getIntent();
            Intent intentToLaunchThisActivityFromNotification =
                    new Intent(mActivity, mActivity.getClass());
            // NEW_TASK is required because a PendingIntent launches from outside an activity;
            // CLEAR_TOP brings the existing instance forward instead of stacking a new copy.
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Copying the launch action and categories makes the relaunch intent match the one
            // that originally opened the activity.
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
            Set<String> categories = launchIntent.getCategories();
            if (null != categories) {
                for (String category : categories) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
            // and refresh its contents.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    mActivity,
                    0,
                    intentToLaunchThisActivityFromNotification,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    mActivity,
                    pendingIntent,
                    ObbDownloaderService.class);
            logMessage("startResult=" + startResult);
            // Any other result means the service is running; progress then arrives through the
            // client callbacks.
            if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                logMessage("start unity");
                mCallbacks.startMainActivity();
            }
            else {
                logMessage("wait for download");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        String status = getStateDescription(newState);
        // For unknown codes getStateDescription returns null, so code 99 logs as "download state
        // changed to: null(99)".
        logMessage("download state changed to: " + status + "(" + newState + ")");

        int statusStringResource = 0;
        boolean setPausedState = false;
        boolean wiFiSettings = false;
        boolean showProgressBarIndeterminate = false;
        // The cases are the downloader's state codes, and getStateDescription must use the
        // same mapping.
        switch (newState) {
            case STATE_IDLE:
                statusStringResource = R.string.state_idle;
                showProgressBarIndeterminate = true;
                break;
            case 3:
                statusStringResource = R.string.state_connecting;
                showProgressBarIndeterminate = true;
                break;
            case 4:
                statusStringResource = R.string.state_downloading;
                break;
            case 2:
                statusStringResource = R.string.state_fetching_url;
                showProgressBarIndeterminate = true;
                break;
            case 14:
                statusStringResource = R.string.state_paused_sdcard_unavailable;
                setPausedState = true;
                break;
            case 12:
                statusStringResource = R.string.state_paused_roaming;
                setPausedState = true;
                break;
            case 8:
            case 10:
            case 11:
                statusStringResource = R.string.state_paused_wifi_disabled;
                setPausedState = true;
                wiFiSettings = true;
                break;
            case 9:
                statusStringResource = R.string.state_paused_wifi_unavailable;
                setPausedState = true;
                wiFiSettings = true;
                break;
            case 6:
                statusStringResource = R.string.state_paused_network_unavailable;
                setPausedState = true;
                break;
            case STATE_PAUSED_BY_REQUEST:
                statusStringResource = R.string.state_paused_by_request;
                setPausedState = true;
                break;
            case 5:
                onDownloadFileCompleted();
                return;
            case STATE_FAILED_UNLICENSED:
                statusStringResource = R.string.state_failed_unlicensed;
                setPausedState = true;
                break;
            case 16:
                statusStringResource = R.string.state_failed_fetching_url;
                setPausedState = true;
                break;
            case 17:
                statusStringResource = R.string.state_failed_sdcard_full;
                setPausedState = true;
                break;
            case 18:
                statusStringResource = R.string.state_failed_cancelled;
                setPausedState = true;
                break;
            case 19:
                statusStringResource = R.string.state_failed;
                setPausedState = true;
                break;
            default:
                // An unknown state shows a paused label and an indeterminate bar, and leaves the
                // status text as it was.
                setPausedState = true;
                showProgressBarIndeterminate = true;
                break;
        }

        int newDrawableVisibility;
        if (wiFiSettings) {
            newDrawableVisibility = View.VISIBLE;
        } else {
            newDrawableVisibility = View.GONE;
        }
        // Visibility is changed only when it differs from the current value.
        if (mCellMessage.getVisibility() != newDrawableVisibility) {
            mCellMessage.setVisibility(newDrawableVisibility);
        }
        // Every state except completion sets the label, so the service's reported state overrides
        // the local flip made by the pause click.
        setButtonPausedState(setPausedState);
        // A value of 0 means no text was chosen, as in the default case, and the previous status
        // text stays.
        if (statusStringResource != 0) {
            mStatusText.setText(statusStringResource);
        }
        mProgressBar.setIndeterminate(showProgressBarIndeterminate);
    }

    /**
     * Returns a readable name for logging only, or null for codes not listed.
     */
    private String getStateDescription(int stateCode) {

        String result;
        switch (stateCode) {
            case STATE_IDLE:
                result = mActivity.getResources().getString(R.string.state_idle);
                break;
            case 3:
                result = mActivity.getResources().getString(R.string.state_connecting);
                break;
            case 4:
                result = mActivity.getResources().getString(R.string.state_downloading);
                break;
            case 2:
                result = mActivity.getResources().getString(R.string.state_fetching_url);
                break;
            case 14:
                result = mActivity.getResources().getString(R.string.state_paused_sdcard_unavailable);
                break;
            case 12:
                result = mActivity.getResources().getString(R.string.state_paused_roaming);
                break;
            case 8:
            case 10:
            case 11:
                result = mActivity.getResources().getString(R.string.state_paused_wifi_disabled);
                break;
            case 9:
                result = mActivity.getResources().getString(R.string.state_paused_wifi_unavailable);
                break;
            case 6:
                result = mActivity.getResources().getString(R.string.state_paused_network_unavailable);
                break;
            case STATE_PAUSED_BY_REQUEST:
                result = mActivity.getResources().getString(R.string.state_paused_by_request);
                break;
            case 5:
                result = mActivity.getResources().getString(R.string.state_completed);
                break;
            case STATE_FAILED_UNLICENSED:
                result = mActivity.getResources().getString(R.string.state_failed_unlicensed);
                break;
            case 16:
                result = mActivity.getResources().getString(R.string.state_failed_fetching_url);
                break;
            case 17:
                result = mActivity.getResources().getString(R.string.state_failed_sdcard_full);
                break;
            case 18:
                result = mActivity.getResources().getString(R.string.state_failed_cancelled);
                break;
            case 19:
                result = mActivity.getResources().getString(R.string.state_failed);
                break;
            default:
                result = null;
        }
        return result;
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Shifting right by 8 divides by 256, so byte counts up to about 549 GB still fit in an
        // int. For example, a total of 1,048,576 gives a maximum of 4096, and progress of 524,288
        // gives 2048.
        mProgressBar.setMax((int) (progress.mOverallTotal >> 8));
        mProgressBar.setProgress((int) (progress.mOverallProgress >> 8));
        // The percentage uses the unshifted longs with integer division, which truncates:
        // 1,000,000 of 3,000,000 shows 33%.
        mStatusText.setText(mActivity.getString(R.string.obb_downloader_download,
                Long.toString(progress.mOverallProgress
                        * 100 /
                        progress.mOverallTotal) + "%"));
    }
    /**
     * Debug-level output under the class tag.
     */
    private void logMessage(String msg){
        Log.d(TAG, msg);
    }

    /**
     * One-shot result of a permission request: true means the permission was already held or was
     * granted at the prompt.
     */
    private interface IRequestPermissionsCallback {
        public void OnRequestCompleted(boolean result);
    }
}
