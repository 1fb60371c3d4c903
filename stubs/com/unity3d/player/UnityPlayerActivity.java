/*
 * Stand-in for the Unity engine (com.unity3d.player): a plain activity where the engine's player
 * would be. The engine and the game's scripts are not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
