// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app calls. The stand-in reaches no server.
package com.loginradius.androidsdk.handler;

public interface AsyncHandler<T> {
    void onSuccess(T data);

    void onFailure(Throwable error, String errorcode);
}
