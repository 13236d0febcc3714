package privacy;

/**
 * The user's consent state, handed to the analytics trackers in their shared configuration.
 */
public class ConsentState {
}
