// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.TweetView (Twitter Kit is not served
// by any registry): shows one tweet. This stand-in shows the tweet's text only; the style resource
// is the theme the text is drawn with.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {

    private final Tweet tweet;
    private boolean tweetActionsEnabled = true;

    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(new ContextThemeWrapper(context, styleResId));
        this.tweet = tweet;
        setOrientation(VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText(tweet != null ? tweet.text : null);
        addView(textView);
    }

    /** The shown tweet's id, or -1 without a tweet. */
    public long getTweetId() {
        return tweet == null ? -1 : tweet.id;
    }

    /**
     * Only records the flag; Twitter Kit's TweetView shows or hides its action buttons.
     */
    public void setTweetActionsEnabled(boolean enabled) {
        this.tweetActionsEnabled = enabled;
    }
}
