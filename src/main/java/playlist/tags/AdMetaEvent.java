/*
 * Ad metadata event built from a long list of ad, media and file arguments, including an
 * AdScheduleInfo and companion ads. The class declares no fields, so only its type is observable.
 */
package playlist.tags;

import ads.common.AdPosition;
import ads.common.AdType;
import ads.common.CompanionAd;
import ads.model.FileRef;

import java.util.ArrayList;

public class AdMetaEvent implements PlayerEvent {
  /**
   * Argument order matters because neighbouring parameters often share a type, such as the long
   * runs of String.
   */
  public AdMetaEvent(AdType game_source, String filename, String title, String
    other_title, String creator, String categories, AdPosition entry,
    int width, int height, int game_width, String game_height, int frames,
    AdScheduleInfo halfway_point, String game_file, String source_anim_logo,
    String nossl, String downloadable_file, String initiator,
    Boolean other_categories, int id, String dog,
    String vast, Boolean elephant, String[] stats_upload, FileRef other_file,
    boolean out_of_date, String auth, String[] message, String error,
    ArrayList<CompanionAd> persistent_files, String streamer, String
    last_file, String game_id_num, String moderator, String bbid) {
  }
}
