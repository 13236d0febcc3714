/*
 * Contract translating one integer into an index; CaptionTrackManager looks it up among quality
 * level bitrates.
 */
package ads.stream;

public interface IndexMapper {
    int mapIndex(int playerIndex);
}
