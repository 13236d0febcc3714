package ads.common;

/**
 * One ad break of the ad schedule, carried by the ad schedule event.
 */
public class AdBreakInfo {
}
