package ads.common;

/**
 * The VMAP document that an ad impression came from, carried by the ad impression event.
 */
public class AdVmap {
}
