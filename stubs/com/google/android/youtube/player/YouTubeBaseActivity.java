// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player API
// (a jar from Google, not served by Maven). Only what the app's code uses.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
