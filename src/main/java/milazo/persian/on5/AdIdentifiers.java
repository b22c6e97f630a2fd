/*
 * Each getter returns a fixed string, so every call and both activities get the same values;
 * nothing is read from configuration or kept between calls.
 */
package milazo.persian.on5;

/**
 * Supplies the publisher and unit ids that both activities join into ad unit ids.
 */
public class AdIdentifiers {
    public String getIdPublisher(){
        return "YOUR_PUBLISHER_ID";
    }
    public String getAddIdBanner(){
        return "YOUR_BANNER_AD_UNIT_ID";
    }
    /**
     * No code shown here calls this getter.
     */
    public String getMediaExactly(){
        return "EscapeShare3";
    }
    public String getAddIdFullscren(){
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
