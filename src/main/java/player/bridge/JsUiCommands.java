/*
 * Drives the player page's interface by building JavaScript snippets and passing them to the
 * JsEvaluator. The snippets show and hide control elements, toggle the force-controls-off CSS
 * class, hide captions with an injected style rule, and fire jwTriggerEvent calls with two to five
 * arguments. getPlayerApi hands out the JsPlayerApi given at construction, so one object reaches
 * both UI and player commands. triggerBufferingState and triggerStateChange share the page
 * variable oldState, so the order in which they are called matters.
 */
package player.bridge;

/**
 * UI control API executed against the WebView JavaScript environment.
 */
public final class JsUiCommands
        implements JsUiApi {
    private final JsEvaluator evaluator;
    private final JsPlayerApi playerApi;

    public JsUiCommands(JsEvaluator evaluator, JsPlayerApi playerApi) {
        this.evaluator = evaluator;
        this.playerApi = playerApi;
    }

    @Override
    public final JsPlayerApi getPlayerApi() {
        return playerApi;
    }

    @Override
    public final void triggerStateChange(String state) {
        // Formatting happens in two passes. The inner template is an argument, not a format
        // string, so its %s survives the first pass and is filled with state in the second. For
        // 'paused' the result is: if (oldState !== 'buffering') { jwTriggerEvent('stateChange',
        // 'paused', 'states.' + oldState.toUpperCase()); }. oldState is declared by
        // triggerBufferingState, so that call must already have run in the page.
        String snippet = String.format("if (oldState !== 'buffering') { %s }",
                "jwTriggerEvent('stateChange', '%s', 'states.' + oldState.toUpperCase());");
        evaluator.evaluate(String.format(snippet, state));
    }

    @Override
    public final void setFullscreenButtonVisible(boolean isVisible) {
        // An empty value clears the inline display, letting the stylesheet decide; none hides the
        // button.
        String display = isVisible ? "" : "none";
        evaluator.evaluate(String.format("document.querySelector('.jw-controlbar .jw-icon-fullscreen').style.display = '%s';", display));
    }

    @Override
    public final void setCaptionsButtonVisible(boolean isVisible) {
        String display = isVisible ? "" : "none";
        evaluator.evaluate(String.format("document.querySelector('.jw-controlbar .jw-icon-cc').style.display = '%s';", display));
    }

    @Override
    public final void setForceControlsOff(boolean levelEnabled) {
        // true adds force-controls-off to .jw-controlbar and false removes it; either branch does
        // nothing when the element is absent.
        String cmd = levelEnabled
                ? "var controls = document.querySelector('.jw-controlbar'); if (controls){controls.classList.add('force-controls-off');}"
                : "var controls = document.querySelector('.jw-controlbar'); if (controls){controls.classList.remove('force-controls-off');}";
        evaluator.evaluate(cmd);
    }

    @Override
    public final void setControlsForced(boolean levelEnabled) {
        // Polarity is the reverse of setForceControlsOff and the selector is .jw-controls: true
        // removes the class and false adds it.
        String js = levelEnabled
                ? "var controls = document.querySelector('.jw-controls'); if (controls) { controls.classList.remove('force-controls-off'); }"
                : "var controls = document.querySelector('.jw-controls'); if (controls) { controls.classList.add('force-controls-off'); }";
        evaluator.evaluate(js);
    }

    @Override
    public final void setBufferIconForced(boolean levelEnabled) {
        String js = levelEnabled
                ? "var buffer = document.querySelector('.jw-svg-icon-buffer'); if(buffer){buffer.classList.remove('force-controls-off');}"
                : "var buffer = document.querySelector('.jw-svg-icon-buffer'); if(buffer){buffer.classList.add('force-controls-off');}";
        evaluator.evaluate(js);
    }

    @Override
    public final void setControlBarVisible(boolean isVisible) {
        // setAttribute replaces the whole inline style. true leaves it empty, dropping every
        // inline rule, and false sets display: table.
        String display = isVisible ? "" : "display: table";
        evaluator.evaluate(String.format("document.querySelector('.jw-controlbar').setAttribute('style', '%s');", display));
    }

    @Override
    public final void setPreviewVisible(boolean isVisible) {
        String display = isVisible ? "" : "block";
        evaluator.evaluate(String.format("document.querySelector('.jw-preview').style.display = '%s';", display));
    }

    @Override
    public final void triggerEventFour(String a, String b, String c, String d) {
        // All arguments are raw JavaScript expressions, so string values must arrive already
        // quoted by the caller; the same holds for the two, three and five argument forms.
        String command = String.format("jwTriggerEvent(%s, %s, %s, %s);", a, b, c, d);
        evaluator.evaluate(command);
    }

    @Override
    public final void triggerBufferingState(String stateValue) {
        // Stores the player's current state in the page variable oldState before announcing
        // BUFFERING, so a later triggerStateChange can compare against it.
        String snippet = new StringBuilder()
                .append("var oldState = playerInstance.getState();")
                .append(String.format("jwTriggerEvent('stateChange', '%s', 'states.BUFFERING');", stateValue))
                .toString();
        String fullJs = snippet;
        evaluator.evaluate(fullJs);
    }

    @Override
    public final void removeCaptionsHider() {
        // Undoes hideCaptions. When the style element is absent the check skips removal, so a
        // second call does nothing.
        String js = new StringBuilder()
                .append("var styleEl = document.getElementById('captions-hider');")
                .append("if (styleEl != undefined) { document.head.removeChild(styleEl); }")
                .toString();
        evaluator.evaluate(js);
    }

    @Override
    public final void hideCaptions() {
        // The id check keeps the rule from being added twice. A style element has no sheet until
        // it is in the document, which is why appendChild comes before insertRule.
        String js = "if (document.getElementById('captions-hider') == undefined) {"
                + "  var styleEl = document.createElement('style');"
                + "  styleEl.id = 'captions-hider';"
                + "  document.head.appendChild(styleEl);"
                + "  styleEl.sheet.insertRule('.jw-captions.jw-captions-enabled { display: none; }', 0);"
                + "}";
        evaluator.evaluate(js);
    }

    @Override
    public final void triggerEventFive(String a, String b, String c, String d, String e) {
        String command = String.format("jwTriggerEvent(%s, %s, %s, %s, %s);", a, b, c, d, e);
        evaluator.evaluate(command);
    }

    @Override
    public final void initTrackLists() {
        // Sends one three-argument event per name, each with an empty array and 0.
        triggerEventThree("qualityLevels", "[]", "0");
        triggerEventThree("audioTracks", "[]", "0");
    }

    @Override
    public final void triggerEventThree(String a, String b, String c) {
        String js = String.format("jwTriggerEvent(%s, %s, %s);", a, b, c);
        evaluator.evaluate(js);
    }

    @Override
    public final void triggerEventTwo(String type, String event) {
        String js = String.format("jwTriggerEvent(%s, %s);", type, event);
        evaluator.evaluate(js);
    }
}
