/*
 * Process-wide singleton that routes snapshots: those marked IFlowDirectly go straight to the
 * listener on the caller's thread, the rest go through a FlowDispatcher of five flows. Until
 * setListener gets a non-null listener, or after it is cleared, snapshots are dropped.
 */
package download.dispatch;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public class MessageDispatcher {

    public static MessageDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    public static final class Holder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    private volatile Listener listener;
    private volatile FlowDispatcher flowDispatcher;

    public void dispatch(final MessageSnapshot snapshot) {
        if (snapshot instanceof IFlowDirectly) {
            if (listener != null) {
                listener.dispatch(snapshot);
            }
            return;
        }

        if (flowDispatcher != null) {
            flowDispatcher.dispatch(snapshot);
        }
    }

    public void setListener(Listener listener) {
        // Each call builds a new FlowDispatcher with fresh threads; a null listener removes it.
        this.listener = listener;
        if (listener == null) {
            flowDispatcher = null;
        } else {
            flowDispatcher = new FlowDispatcher(5, listener);
        }
    }

    public interface Listener {
        void dispatch(MessageSnapshot snapshot);
    }
}
