package com.solrodor.news;

import android.content.Context;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Process;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's media session service, which Robolectric's host lacks: its media_session binder
 * answers every call with an empty value, so a controller's commands never reach the session and
 * the session's metadata and state never reach its controllers. As the platform's session records
 * do, each session made through MediaSessionManager gets a record here: what the session sets
 * (metadata, playback state, flags, extras...) is kept for its controllers and passed to their
 * registered callbacks, and a controller's commands (play, pause, playFromMediaId, seekTo...) go
 * to the session's callback binder with the caller's package, pid and uid. The service is
 * registered with the service manager; MediaSessionManager takes it from there and MediaController
 * runs its own code against it ({@link PlatformMediaSessionManager} and
 * {@link PlatformMediaController} replace Robolectric's shadows, which answer from empty stand-ins
 * or values a test sets).
 */
public final class MediaSessionHost {

    private MediaSessionHost() {
    }

    /** Registers the service; MediaSessionManager looks it up when it is first created. */
    static void install() {
        // Every call gets an empty value except createSession. Its arguments are taken as package,
        // callback, tag and info, in that order, and it returns the new record's session binder.
        ShadowServiceManager.addBinderService(Context.MEDIA_SESSION_SERVICE, ISessionManager.class,
                local(ISessionManager.class, (proxy, method, args) ->
                        method.getName().equals("createSession")
                                ? new SessionRecord((String) args[0], (ISessionCallback) args[1], (String) args[2], (Bundle) args[3]).session
                                : empty(method)));
    }

    /** MediaController's own code, talking to the session's controller binder. */
    @Implements(MediaController.class)
    public static class PlatformMediaController {
    }

    /**
     * Robolectric's MediaSessionManager, which takes the session service from the service manager
     * as the platform's does, instead of an empty stand-in.
     */
    @Implements(MediaSessionManager.class)
    public static class PlatformMediaSessionManager extends ShadowMediaSessionManager {
        @RealObject
        private MediaSessionManager manager;

        @Override
        @Implementation
        protected void __constructor__(Context context) {
            super.__constructor__(context);
            ReflectionHelpers.setField(manager, "mService",
                    ISessionManager.Stub.asInterface(ServiceManager.getService(Context.MEDIA_SESSION_SERVICE)));
        }
    }

    /**
     * One record per created session: it holds what the session set and the callbacks its
     * controllers registered.
     */
    private static final class SessionRecord {
        private final ISessionCallback sessionCallback;
        /**
         * Values are keyed by getter name: setMetadata(m) is stored under "getMetadata", so the
         * controller can answer by its own method name.
         */
        private final Map<String, Object> values = new HashMap<>();
        /**
         * Copy-on-write, so a callback can register or unregister while the controllers are being
         * told.
         */
        private final List<ISessionControllerCallback> controllerCallbacks = new CopyOnWriteArrayList<>();
        /**
         * The single controller binder for this session; getController hands out only this one.
         */
        final ISessionController controller = local(ISessionController.class, this::onController);
        final ISession session = local(ISession.class, this::onSession);

        SessionRecord(String packageName, ISessionCallback sessionCallback, String tag, Bundle sessionInfo) {
            this.sessionCallback = sessionCallback;
            values.put("getPackageName", packageName);
            values.put("getTag", tag);
            // A null info becomes an empty Bundle, so getSessionInfo never answers null.
            values.put("getSessionInfo", sessionInfo == null ? new Bundle() : sessionInfo);
        }

        /** A setter keeps its value for the matching getter and tells the controllers ("onXChanged"). */
        private Object onSession(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            switch (name) {
                case "getController":
                    return controller;
                case "getBinderForSetQueue":
                    // A fresh binder with nothing behind it; queues are not kept.
                    return new Binder();
                case "sendEvent":
                    tellControllers("onEvent", args);
                    return null;
                case "destroySession":
                    tellControllers("onSessionDestroyed");
                    return null;
                default:
                    // For example, setPlaybackState(s) stores s under "getPlaybackState" and calls
                    // onPlaybackStateChanged(s) on each controller callback.
                    if (name.startsWith("set") && args != null) {
                        values.put("get" + name.substring(3), args[0]);
                        tellControllers("on" + name.substring(3) + "Changed", args[0]);
                    }
                    return empty(method);
            }
        }

        /** Getters answer what the session set; a command "x" goes to the session's "onX". */
        private Object onController(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("registerCallback")) {
                // The callback is the second argument; the first one is not kept.
                controllerCallbacks.add((ISessionControllerCallback) args[1]);
                return null;
            }
            if (name.equals("unregisterCallback")) {
                // Matched by binder rather than by proxy, since the same callback can arrive as a
                // different proxy object.
                controllerCallbacks.removeIf(c -> c.asBinder() == ((IInterface) args[0]).asBinder());
                return null;
            }
            // A value the session set answers its getter. A getter not yet set falls through,
            // finds no session method and ends empty.
            if (values.containsKey(name)) return values.get(name);
            // Three commands have other names on the session side. The rest map by prefix: play
            // becomes onPlay, seekTo becomes onSeekTo.
            String command = name.equals("skipToQueueItem") ? "onSkipToTrack"
                    : name.equals("sendCommand") ? "onCommand"
                    : name.equals("sendCustomAction") ? "onCustomAction"
                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            // The session callback takes the caller's package, pid and uid before the command's
            // own arguments. For example, seekTo(pkg, 5000) becomes onSeekTo(pkg, pid, uid, 5000).
            int count = args == null ? 0 : args.length;
            for (Method target : ISessionCallback.class.getMethods()) {
                // Only calls whose first argument is a package string are passed on; a command
                // with no arguments reaches nothing.
                if (target.getName().equals(command) && target.getParameterCount() == count + 2
                        && count > 0 && args[0] instanceof String) {
                    Object[] call = new Object[count + 2];
                    call[0] = args[0];
                    call[1] = Process.myPid();
                    call[2] = Process.myUid();
                    // The command's arguments after the package go into slots 3 onward.
                    System.arraycopy(args, 1, call, 3, count - 1);
                    invoke(target, sessionCallback, call);
                }
            }
            // The caller always gets an empty value; nothing the session returns is passed back.
            return empty(method);
        }

        private void tellControllers(String callbackName, Object... args) throws Exception {
            for (Method target : ISessionControllerCallback.class.getMethods()) {
                // Only callbacks matching both name and argument count are called, so a setter
                // with no such callback reaches no one.
                if (target.getName().equals(callbackName) && target.getParameterCount() == args.length) {
                    for (ISessionControllerCallback callback : controllerCallbacks) invoke(target, callback, args);
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object[] args) throws Exception {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the callback's own exception, so the real failure shows instead of the
            // reflection wrapper.
            throw (Exception) e.getCause();
        }
    }

    /** An in-process binder interface (its descriptor is its name) answering through the handler. */
    @SuppressWarnings("unchecked")
    private static <T extends IInterface> T local(Class<T> type, InvocationHandler handler) {
        Binder binder = new Binder();
        T proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder":
                    return binder;
                // Object methods are answered here by identity, so the proxies work as map keys
                // and in comparisons without reaching the handler.
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                case "toString":
                    return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(self));
                default:
                    return handler.invoke(self, method, args);
            }
        });
        // With the interface name as descriptor, Stub.asInterface on this binder returns the proxy
        // itself rather than a remote stub.
        binder.attachInterface(proxy, type.getName());
        return proxy;
    }

    private static Object empty(Method method) {
        Class<?> type = method.getReturnType();
        // Primitive returns need a non-null value, because a proxy returning null for one throws.
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return null;
    }
}
