/*
 * Supplies in-app message adapters by passing each message to MessageAdapter.newAdapter.
 */
package zallavan.iam;

import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.g_2;

public class ZallavanMessageAdapter implements g_2.a_2  {

    @Override
    public g_2 a(InAppMessage message) {
        return MessageAdapter.newAdapter(message);
    }
}
