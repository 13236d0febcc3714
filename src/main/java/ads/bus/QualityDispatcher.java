/*
 * Routes quality level lists, level changes and visual quality changes to the listeners registered
 * for each QualityEventType. The event and the listeners are cast to the matching classes.
 */
package ads.bus;

import java.util.Set;

import events.LevelsChangedEvent;
import events.LevelsEvent;
import events.PlayerEvent;
import events.VisualQualityEvent;

import eventtypes.QualityEventType;

import listeners.Listener;
import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

public final class QualityDispatcher extends BaseDispatcher<QualityEventType> {

    @Override
    final void dispatch(QualityEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            // LEVELS events carry a LevelsEvent to LevelsListener.onLevels.
            case LEVELS:
                LevelsEvent levelsEvent = (LevelsEvent) event;
                for (Listener listener : listeners) {
                    ((LevelsListener) listener).onLevels(levelsEvent);
                }
                break;
            // LEVELS_CHANGED requires a LevelsChangedEvent. A different event class makes the cast
            // throw before any listener is called.
            case LEVELS_CHANGED:
                LevelsChangedEvent levelsChangedEvent = (LevelsChangedEvent) event;
                for (Listener listener : listeners) {
                    ((LevelsChangedListener) listener).onLevelsChanged(levelsChangedEvent);
                }
                break;
            // VISUAL_QUALITY listeners get the same VisualQualityEvent in registration order.
            case VISUAL_QUALITY:
                VisualQualityEvent visualQualityEvent = (VisualQualityEvent) event;
                for (Listener listener : listeners) {
                    ((VisualQualityListener) listener).onVisualQuality(visualQualityEvent);
                }
                break;
        }
    }

}
