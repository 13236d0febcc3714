// Stand-in for the Brightcove Player SDK's com.brightcove.player.view.BrightcoveExoPlayerVideoView
// (not served by any registry here): the ExoPlayer-backed video view; see BaseVideoView.
package com.brightcove.player.view;

import android.content.Context;

public class BrightcoveExoPlayerVideoView extends BaseVideoView {

    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
    }
}
