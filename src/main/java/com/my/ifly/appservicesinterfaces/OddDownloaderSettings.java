/*
 * Holds the UI views a downloader can drive: a progress bar, status and info text, cellular, Wi-Fi
 * and pause buttons, and a message view.
 */
package com.my.ifly.appservicesinterfaces;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OddDownloaderSettings {
    public ProgressBar ProgressBar;
    public TextView StatusText;
    public Button CellButton;
    public Button WifiButton;
    public Button PauseButton;
    public View CellMessage;
    public TextView MobileInfo;
}
