package ads.common;

/**
 * Which ad client serves an ad break: a VAST tag, Google IMA, IMA dynamic ad insertion or FreeWheel.
 */
public enum AdType {
    VAST,
    IMA,
    /**
     * Dynamic ad insertion is its own client, not a flavour of IMA.
     */
    IMA_DAI,
    FW
}
