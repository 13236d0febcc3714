package privacy;

import kotlin.jvm.functions.Function0;

/**
 * The user's sign-in state, handed to the analytics trackers in their shared configuration.
 */
public abstract class ConsentState {

    public abstract boolean isLoggedIn();

    /** The signed-in user's id, read when it is invoked; empty when nobody is signed in. */
    public abstract Function0<String> getUserId();
}
