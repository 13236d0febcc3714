/*
 * Describes a tracking event as optional user info plus the place the event came from. There is
 * one subclass for each kind, and companion factories either fix the origin or let it default.
 * Equality compares only the runtime class and userInfo, so eventOrigin is ignored. Two events
 * with null userInfo are equal only when they are the same object.
 */
package app.date

import sociallogin.UserInfo

/**
 * The constructor is private, so only the nested classes can extend this class.
 */
public open class TrackingEvent private constructor(
    public val userInfo: UserInfo?,
    public val eventOrigin: TrackingOrigin
) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        // Example: two OriginTrackingEvents with the same userInfo, one with BannerOrigin and one
        // with PushOrigin, are equal; an OriginTrackingEvent and a GuestTrackingEvent with that
        // same userInfo are not.
        return userInfo != null && userInfo == (o as TrackingEvent).userInfo
    }

    override fun hashCode(): Int {
        // Null userInfo hashes to 0, which agrees with equals because such events are equal only
        // to themselves.
        return userInfo?.hashCode() ?: 0
    }

    public sealed class TrackingOrigin {
        public object ScreenOrigin : TrackingOrigin()
        public object BannerOrigin : TrackingOrigin()
        public object WidgetOrigin : TrackingOrigin()
        public object ButtonOrigin : TrackingOrigin()
        public object LinkOrigin : TrackingOrigin()
        public object PushOrigin : TrackingOrigin()
        public object DefaultOrigin : TrackingOrigin()
    }

    public class OriginTrackingEvent(userInfo: UserInfo, eventOrigin: TrackingOrigin)
        : TrackingEvent(userInfo, eventOrigin)


    public class OriginTrackingEventDefault(userInfo: UserInfo, eventOrigin: TrackingOrigin)
        : TrackingEvent(userInfo, eventOrigin)

    /**
     * The only subclass that accepts a null userInfo; createSimple builds it.
     */
    public class DefaultOriginTrackingEvent(userInfo: UserInfo?) : TrackingEvent(userInfo, TrackingOrigin.DefaultOrigin)

    public class FocusedTrackingEvent(userInfo: UserInfo) : TrackingEvent(userInfo, TrackingOrigin.DefaultOrigin)


    public class GuestTrackingEvent(userInfo: UserInfo) : TrackingEvent(userInfo, TrackingOrigin.DefaultOrigin)

    public companion object {
        public fun createWithOrigin(userInfo: UserInfo, eventOrigin: TrackingOrigin
        ) : OriginTrackingEvent {
            return OriginTrackingEvent(userInfo, eventOrigin)
        }

        public fun createSimple(userInfo: UserInfo?): DefaultOriginTrackingEvent {
            return DefaultOriginTrackingEvent(userInfo)
        }

        /**
         * Like createWithOrigin, but returns OriginTrackingEventDefault and uses DefaultOrigin
         * when no origin is given.
         */
        public fun createCustom(
            userInfo: UserInfo,
            eventOrigin: TrackingOrigin = TrackingOrigin.DefaultOrigin
        ) : OriginTrackingEventDefault {
            return OriginTrackingEventDefault(userInfo, eventOrigin)
        }

        public fun createFocused(userInfo: UserInfo): FocusedTrackingEvent {
            return FocusedTrackingEvent(userInfo)
        }

        public fun createGuest(userInfo: UserInfo): GuestTrackingEvent {
            return GuestTrackingEvent(userInfo)
        }
    }
}
