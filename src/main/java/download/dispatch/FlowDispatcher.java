/*
 * Spreads message snapshots over a fixed set of single-thread executors, so snapshots with the
 * same id run in arrival order on one thread while different ids can run in parallel. dispatch
 * picks a Flow while holding the lock on the shared flows list, records the id in that Flow, then
 * queues the snapshot. The queued task hands the snapshot to the listener and afterwards removes
 * one occurrence of the id under the same lock. An id stays bound to its Flow while any of its
 * snapshots is queued or running.
 */
package download.dispatch;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FlowDispatcher {

    private final MessageDispatcher.Listener listener;
    private final List<Flow> flows;

    /**
     * Creates flowCount flows up front, each with its own one-thread pool; the set never grows or
     * shrinks afterwards.
     */
    FlowDispatcher(int flowCount, MessageDispatcher.Listener listener) {
        this.listener = listener;
        this.flows = new ArrayList<>();
        for (int i = 0; i < flowCount; i++) {
            flows.add(new Flow(i));
        }
    }

    // Snapshots of one id stay on the flow that already holds it; otherwise an
    // empty flow or the one with the fewest ids is chosen.
    public void dispatch(final MessageSnapshot snapshot) {
        Flow theFlow = null;
        try {
            // The flows list doubles as the lock for every Flow's ids list, both here and in the
            // task that removes ids.
            synchronized (flows) {
                final int id = snapshot.getId();

                for (Flow flow : flows) {
                    if (flow.ids.contains(id)) {
                        theFlow = flow;
                        break;
                    }
                }

                if (theFlow == null) {
                    // minSize 0 means no flow has been measured yet; sizes seen here are at least
                    // 1 because empty flows break out first. Example: sizes 3, 1, 2 pick the
                    // second flow.
                    int minSize = 0;
                    for (Flow flow : flows) {
                        // An idle flow wins at once, before any size comparison.
                        if (flow.ids.size() <= 0) {
                            theFlow = flow;
                            break;
                        }

                        if (minSize == 0 || flow.ids.size() < minSize) {
                            minSize = flow.ids.size();
                            theFlow = flow;
                        }
                    }
                }

                // The id is added under the lock, so a later snapshot of this id finds this flow
                // even before the task has run.
                theFlow.addId(id);
            }
        } finally {
            // Queued after the lock is released; the one-thread executor keeps this flow's
            // snapshots in submission order.
            theFlow.enqueue(snapshot);
        }

    }

    public class Flow {

        private final Executor executor;
        /**
         * Holds one entry per queued or running snapshot, so an id can appear several times;
         * guarded by the outer flows lock.
         */
        private final List<Integer> ids = new ArrayList<>();

        public Flow(int id) {
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + id);
        }

        public void addId(int id) {
            ids.add(id);
        }

        public void enqueue(final MessageSnapshot snapshot) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.dispatch(snapshot);
                    synchronized (flows) {
                        // The Integer cast removes by value rather than by index, taking out one
                        // occurrence per finished snapshot.
                        ids.remove((Integer) snapshot.getId());
                    }
                }
            });
        }

    }

}
