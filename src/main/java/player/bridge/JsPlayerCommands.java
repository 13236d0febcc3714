/*
 * Turns player control calls into JavaScript source strings and hands each one to the injected
 * JsEvaluator; no result is read back. Most commands go through runScript, which prefixes
 * playerInstance., so they call methods on the page's player object. resolvePromise, setViewable
 * and the two playlist item callback calls run as global page functions instead. Arguments are
 * spliced in with String.format, so string arguments must already be valid JavaScript expressions.
 */
package player.bridge;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player control API executed against the WebView JavaScript environment.
 */
class JsPlayerCommands implements JsPlayerApi {
    private static final String logTag = "y";
    private final JsEvaluator evaluator;

    public JsPlayerCommands(JsEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public final void resolvePromise(String eventName) {
        // A null eventName calls resolvePromise() with no argument. Otherwise the name is inserted
        // unquoted, so a caller wanting a string literal must supply its own quotes, e.g.
        // "'ready'".
        String script = eventName != null
                ? String.format("resolvePromiseWithReplacement(%s)", eventName)
                : String.format("resolvePromise()");
        evaluator.evaluate(script);
    }

    @Override
    public final void pause() {
        runScript("pause(true);");
    }

    @Override
    public final void setCurrentAudioTrack(int levelA) {
        runScript(String.format("setCurrentAudioTrack(%s);", levelA));
    }

    @Override
    public final void seek(double levelA) {
        // A double formats through Double.toString: 12.5 gives seek(12.5), and 1.0E7 gives
        // seek(1.0E7), which is also valid JavaScript number syntax.
        runScript(String.format("seek(%s);", levelA));
    }

    @Override
    public final void setViewable(boolean value) {
        String valStr = Boolean.toString(value);
        evaluator.evaluate("setViewable(" + valStr + ");");
    }

    @Override
    public final void next() {
        runScript("next();");
    }

    @Override
    public final void skipAd() {
        runScript("skipAd();");
    }

    @Override
    public final void setTransparentBackground() {
        runScript(String.format("getContainer().querySelector('.jw-wrapper').style['background-color'] = '%s';", "transparent"));
    }

    @Override
    public final void registerPlaylistItemCallback() {
        String script = String.format("registerSDKPlaylistItemCallback()");
        evaluator.evaluate(script);
    }

    @Override
    public final void clearPlaylistItemCallback() {
        evaluator.evaluate("clearPlaylistItemCallback()");
    }

    @Override
    public final void setCurrentQuality(int levelA) {
        runScript(String.format("setCurrentQuality(%s);", levelA));
    }

    @Override
    public final void setFullscreen(boolean levelA) {
        runScript(String.format("setFullscreen(%s);", levelA));
    }

    @Override
    public final void setCurrentCaptions(int levelA) {
        runScript(String.format("setCurrentCaptions(%s);", levelA));
    }

    /**
     * Every command passed here must be a member call on playerInstance, written with its trailing
     * semicolon.
     */
    private void runScript(String command) {
        evaluator.evaluate(String.format("playerInstance.%s", command));
    }

    @Override
    public final void trigger(String type, String id) {
        // type and id are inserted as written, so string values need their own quotes.
        runScript(String.format("trigger(%s, %s);", type, id));
    }

    @Override
    public final void setControls(boolean visible) {
        runScript(String.format("setControls(%s);", visible));
    }

    @Override
    public final void play() {
        runScript("play(true);");
    }

    @Override
    public final void setMute(boolean muted) {
        runScript(String.format("setMute(%s);", muted));
    }

    @Override
    public final void setPlaybackRate(float s) {
        runScript(String.format("setPlaybackRate(%s);", s));
    }

    @Override
    public final void setCues(List<Float> levelA) {
        try {
            JSONArray cues = new JSONArray();
            // Each position is rounded to the nearest whole number, so 12.6 becomes a cue with
            // begin 13. Every cue carries the text Advertisement, and an empty list sends
            // setCues([]).
            for (Float position : levelA) {
                JSONObject cue = new JSONObject();
                cue.put("begin", Math.round(position));
                cue.put("text", "Advertisement");
                cues.put(cue);
            }
            runScript(String.format("setCues(%s);", cues.toString()));
        } catch (JSONException levelA_) {
            Log.e(logTag, levelA_.getMessage());
        }
    }
}
