/*
 * Gates the game behind the expansion file. onCreate gathers the download screen's views into an
 * OddDownloaderSettings, picks an IObbDownloader through ServiceLoader, and hands it this
 * activity, the settings and a callback that opens MainActivity. After that the activity only
 * forwards onStart, onStop and permission results to the same downloader held in mDownloader. Init
 * must therefore have run in onCreate before any of those calls arrive.
 */
package com.my.ifly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.my.ifly.appservicesinterfaces.IObbDownloader;
import com.my.ifly.appservicesinterfaces.OddDownloaderSettings;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Launcher: makes sure the expansion (OBB) file is in place, downloading it if needed, then starts
 * the game's MainActivity.
 */
public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    /**
     * Set once in onCreate and read by the lifecycle forwards below; tests in the same package
     * also read it directly.
     */
    IObbDownloader mDownloader;

    /**
     * The first implementation reporting IsPrefferedImplementation(), or else the last one found.
     */
    private static IObbDownloader LoadDownloader() {
        IObbDownloader downloader = null;
        // Walks the implementations in ServiceLoader order. With A not preferred and B preferred,
        // the loop stops on B; with neither preferred, it ends on the last one found.
        Iterator<IObbDownloader> iterator = ServiceLoader.load(IObbDownloader.class).iterator();
        while (iterator.hasNext()) {
            downloader = iterator.next();
            if (downloader.IsPrefferedImplementation()) break;
        }
        if (downloader == null) {
            Log.e(TAG, "Can't find IObbDownloader implementation");
        }
        return downloader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        OddDownloaderSettings settings = new OddDownloaderSettings();
        settings.ProgressBar = findViewById(R.id.progress_bar);
        settings.StatusText = findViewById(R.id.status_text);
        settings.PauseButton = findViewById(R.id.pause_button);
        settings.CellMessage = findViewById(R.id.cell_message);
        settings.MobileInfo = findViewById(R.id.mobile_info);
        settings.CellButton = findViewById(R.id.cell_button);
        settings.WifiButton = findViewById(R.id.wifi_button);

        mDownloader = LoadDownloader();
        // startMainActivity finishes this activity after starting the game, so Back from the game
        // does not lead to the download screen.
        mDownloader.Init(this, true, new IObbDownloader.Callbacks() {
            @Override
            public void startMainActivity() {
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            }
        }, settings);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDownloader.OnStart();
    }

    @Override
    protected void onStop() {
        mDownloader.OnStop();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDownloader.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
