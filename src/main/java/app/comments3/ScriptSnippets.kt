/*
 * Builds the JavaScript strings that CommentsFragment runs in the comments page. Most snippets
 * create window.vfQ if it is absent and push a function onto it, leaving that function to whatever
 * consumes the queue. viewportScript runs immediately instead. CSS and the event-subscription code
 * are base64-encoded and decoded in the page with atob before being added as style or script
 * elements, so quotes and newlines in them cannot break the surrounding string literal.
 */
package app.comments3

import android.util.Base64

@Suppress("MaxLineLength")
object ScriptSnippets {

    /**
     * The token is placed unescaped inside a double-quoted JavaScript string, so it must not
     * contain a double quote or a backslash.
     */
    fun loginScript(token: String): String {
        return """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    window.vf.session.login.loginRadius("$token");
});
        """.trimIndent()
    }

    /**
     * The fragment runs this before loginScript on every load, so the login always acts on a fresh
     * session.
     */
    fun logoutScript(): String {
        return """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    window.vf.session.logout();
});""".trimIndent()
    }

    fun getSubscriptionScript(): String {
        return wrapInScriptBody(
            """window.vf.${'$'}subscribe('authentication', 'signup', () => { window.location.replace( 'internalnotification://signup'); });
window.vf.${'$'}subscribe('authentication', 'login', () => { window.location.replace( 'internalnotification://login'); });
window.vf.${'$'}subscribe('authentication', 'required', () => { window.location.replace( 'internalnotification://required'); });
window.vf.${'$'}subscribe('authentication', 'logout', () => { window.location.replace( 'internalnotification://logout'); });
window.vf.${'$'}subscribe('commenting', 'loaded', () => { window.location.replace( 'internalnotification://loaded'); });""".trimIndent()
        )
    }

    /**
     * Not queued, and it expects the document to already have a head element.
     */
    fun viewportScript(): String {
        return """var meta = document.createElement('meta');
meta.name = 'viewport';
meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';
var head = document.getElementsByTagName('head')[0];
head.appendChild(meta);""".trimIndent()
    }

    fun getHideElementsStyles(): String {
        val css = hideStylesCss()
        return wrapInScriptHead(css)
    }

    fun getBaseStyles(): String {
        val css = baseStylesCss()
        return wrapInScriptHead(css)
    }

    /**
     * Expects bare base64 PNG data, which becomes a 12px background for the chevron icon.
     */
    fun thumbsUpStyle(thumbsUpIconBase64: String): String {
        val css = """
.vf-icon_chevron-up {
    background: url('data:image/png;base64,$thumbsUpIconBase64') no-repeat center center;
    background-size: 12px 12px;
    fill: transparent !important;
}""".trimIndent()
        return wrapInScriptHead(css)
    }

    @Suppress("TrimMultilineRawString")
    private fun baseStylesCss(): String {
        return """
body {
    background-color: #000000;
}
.vf3-comments {
    --background-color: #000000!important;
    --light-text-on-background-color: #828282!important;
    --dark-text-on-background-color: #ffffff!important;
}""".trimIndent()
    }

    @Suppress("TrimMultilineRawString")
    private fun hideStylesCss(): String {
        return """
.vf3-conversations-footer {
    display: none !important;
}
.vf-share-menu {
    display: none !important;
}
.vf-tray-trigger {
    display: none !important;
}""".trimIndent()
    }

    /**
     * NO_WRAP matters here because a line break inside the double-quoted atob argument would end
     * the JavaScript string literal.
     */
    private fun wrapInScriptHead(style: String): String {
        val base64 = Base64.encodeToString(style.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    var parent = document.getElementsByTagName('head').item(0);
    var style = document.createElement('style');
    style.type = 'text/css';
    style.innerHTML = window.atob("$base64");
    parent.appendChild(style);
});
 """.trimIndent()
    }

    /**
     * A script element created with createElement and given innerHTML runs when it is appended, so
     * the decoded subscription code executes right away.
     */
    private fun wrapInScriptBody(style: String): String {
        val base64 = Base64.encodeToString(style.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return """
window.vfQ = window.vfQ || [];
window.vfQ.push(() => {
    var parent = document.getElementsByTagName('body').item(0);
    var script = document.createElement('script');
    script.innerHTML = window.atob("$base64");
    parent.appendChild(script);
});
""".trimIndent()
    }
}
