// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: the activity that hosts a player.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * This body is empty, while the API's activity drives its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
