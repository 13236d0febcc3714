/*
 * Checks license editions against player features and logs problems instead of throwing. A static
 * table maps each feature to the editions allowed to use it. validate and isFeatureAllowed consult
 * that table and write errors to the log. featuresFor derives which features a given PlayerConfig
 * uses.
 */
package license;

import ads.AdRequest;
import android.content.Context;
import android.util.Log;
import config.PlayerConfig;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import res.AppStrings;

@SuppressWarnings("WeakerAccess")
public final class LicenseChecker {

    private static final HashMap<LicenseFeature, Edition[]> editionsByFeature = new HashMap<LicenseFeature, Edition[]>();
    
    // Editions allowed for each feature
    static {
        // Every current feature matches a case and gets the same five editions; INVALID, FREE,
        // PREMIUM and PLATINUM appear in none of them.
        for(LicenseFeature feat: LicenseFeature.values()){
            switch(feat){
                case CASTING:
                case ADS:
                case DRM:
                case RECOMMENDATIONS:
                case SETUP:
                case IMA_DAI:
                    editionsByFeature.put(feat, new Edition[] {Edition.ENTERPRISE, Edition.UNLIMITED, Edition.LEGACY_ADS, Edition.TRIAL, Edition.DEVELOPER});
                    break;
            }
        }
    }
    /**
     * Validates a License.
     * @param edition Edition defined in the license file
     * @param exp Expiration of the key
     */
    public static void validate(Context con, Edition edition, long exp){
        // INVALID fails this check too, so an invalid edition always logs this message before the
        // expiry check below.
        if (!isEditionAllowed(LicenseFeature.SETUP, edition)) {
            String message = con.getString(AppStrings.license_edition_not_valid_for_player, edition);
            Log.e("LICENSE ERROR",message);
        }
        // An INVALID edition with a positive expiration is treated as expired, and validation ends
        // here without the next check.
        if (edition == Edition.INVALID && exp > 0) {
            String message = con.getString(AppStrings.license_has_expired);
            Log.e("LICENSE ERROR",message);
            return;
        }
        // Only TRIAL and DEVELOPER may carry an expiration. ENTERPRISE with exp 5 logs this
        // message, while TRIAL with exp 5 logs nothing at all.
        if (edition != Edition.TRIAL && edition != Edition.DEVELOPER && exp > 0) {
            String message = con.getString(AppStrings.license_contains_expiration);
            Log.e("LICENSE ERROR",message);
        }
    }

    /**
     * Validates a single feature of the Player.
     * @param feat Which feature to validate
     * @param ed Edition to check
     * Yields true if allowed, false if not
     */
    public static boolean isFeatureAllowed(Context con, LicenseFeature feat, Edition ed){
        boolean isAllowed =  isEditionAllowed(feat, ed);
        if(!isAllowed) {
            String message = con.getString(AppStrings.invalid_key_edition, ed);
            Log.e("LICENSE ERROR",message);
        }
        return  isEditionAllowed(feat, ed);
    }
    
    private  static boolean isEditionAllowed(LicenseFeature feat, Edition ed) {
        // A null ed matches no entry, so the loop finishes and the method returns false.
        Edition[] allowed = editionsByFeature.get(feat);
        for(Edition e: allowed)
            if(e == ed)
                return true;
        return false;
    }

    /**
     * Flattens a PlayerConfig object and returns the contained features.
     */
    public static LicenseFeature[] featuresFor(PlayerConfig config) {
        List<LicenseFeature> feats = new LinkedList<LicenseFeature>();
        if (config.hasAdvertising()) {
            feats.add(LicenseFeature.ADS);
        }
        if (config.hasPlaylistTracks()) {
            feats.add(LicenseFeature.DRM);
        }

        // Records that IMA_DAI was already added from the advertising check, so the playlist check
        // cannot add it a second time.
        boolean hasImaFeature = false;
        if (config.getAdvertising() != null && config.getAdvertising() instanceof AdRequest) {
            hasImaFeature = true;
            feats.add(LicenseFeature.IMA_DAI);
        }
        
        if (!hasImaFeature && config.getPlaylist() != null) {
            // IMA_DAI is added when any playlist entry has IMA DAI settings. The result lists ADS,
            // DRM and then IMA_DAI, each at most once.
            if (config.getPlaylist().stream().filter(p -> p.getImaDaiSettings() != null).count() > 0) {
                feats.add(LicenseFeature.IMA_DAI);
            }
        }
        

        return feats.toArray(new LicenseFeature[feats.size()]);
    }
}
