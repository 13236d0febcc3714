package common

import android.widget.TextView
import app.text.addLink

/**
 * Makes each phrase of [links] inside this view's text tappable, running the action paired with
 * it. Phrases that the text does not contain are left out.
 */
fun TextView.makeLink(vararg links: Pair<String, () -> Unit>) {
    // Phrases are applied one after another, in the order they are passed.
    links.forEach { (phrase, action) -> addLink(text, phrase, action) }
}
