// Stand-in for the vendored analytics SDK's in-app message adapter (zallavan.iam.MessageAdapter,
// absent from the tree): an Urban Airship InAppMessageAdapter (g_2) for one in-app message, made by
// newAdapter(message). It only keeps the message; it has no display code.
package zallavan.iam;

import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.g_2;

public class MessageAdapter implements g_2 {

    private final InAppMessage message;

    private MessageAdapter(InAppMessage message) {
        this.message = message;
    }

    public static MessageAdapter newAdapter(InAppMessage message) {
        return new MessageAdapter(message);
    }
}
