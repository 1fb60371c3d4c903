/*
 * Hosts the Unity player and ties the game's service facades to its lifecycle. FBEventsProxy is
 * initialised once, while MrgsWrapper and MCSocialWrapper get every lifecycle call. The start-side
 * calls run after the super call and the stop-side calls run before it. The facades thus come up
 * after the player and go down while the activity is still fully alive.
 */
package com.my.ifly;

import android.content.Intent;
import android.os.Bundle;

import com.my.ifly.fbevents.FBEventsProxy;
import com.my.ifly.mcsocial.MCSocialWrapper;
import com.my.ifly.mrgs.MrgsWrapper;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: sets up the facades that the game's scripts call and forwards its
 * lifecycle to them.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the application context rather than the activity, unlike the other two facades.
        FBEventsProxy.Init(getApplicationContext());
        MrgsWrapper.Init(this);
        MCSocialWrapper.OnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MrgsWrapper.OnStart();
        MCSocialWrapper.OnStart();
    }

    @Override
    protected void onStop() {
        MrgsWrapper.OnStop();
        MCSocialWrapper.OnStop();
        super.onStop();
    }

    @Override
    protected void onPause() {
        MrgsWrapper.OnPause();
        MCSocialWrapper.OnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MrgsWrapper.OnResume();
        MCSocialWrapper.OnResume();
    }

    @Override
    protected void onDestroy() {
        MrgsWrapper.OnDestroy();
        MCSocialWrapper.OnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach both facades after the player has seen them, MrgsWrapper first.
        MrgsWrapper.OnActivityResult(requestCode, resultCode, data);
        MCSocialWrapper.OnActivityResult(requestCode, resultCode, data);
    }
}
