package session

import functional.Supplier

/**
 * This interface provides access to user session details.
 */
public interface UserSession {
    /**
     * Is this user currently logged in.
     * @return true if logged in.
     */
    public val isLoggedIn: Boolean

    /**
     * Obtain the current user id.
     * @return user id.
     */
    public val userId: Supplier<String>
}
