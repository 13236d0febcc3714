package ads.common;

/**
 * A companion banner delivered with an ad, carried by the ad meta and companion events.
 */
public class CompanionAd {
}
