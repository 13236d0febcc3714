/*
 * Describes one selectable playback quality by size, bitrate, label, rank and index, and converts
 * it to and from JSON. fromJson reads a single object, turning a label of Auto into the factory's
 * Auto level and anything else into an indexed level; listFromJson maps a levels array through
 * fromJson. compareTo orders levels by bitrate with Auto levels placed last, and toString chooses
 * the display text that toJson also writes as the label.
 */
package app.quality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

/**
 * A playable quality level
 */
public class QualityLevel implements JsonConvertible, Comparable<QualityLevel> {
  /**
   * Level index
   */
  private int index = -1;
  /**
   * Level rank, used to detect the Auto level
   */
  private int rank = -1;
  /**
   * Bitrate in bps
   */
  private int bitrate = -1;
  /**
   * Level height
   */
  private int height = -1;
  /**
   * Level width
   */
  private int width = -1;
  /**
   * Level label
   */
  private String label;

  /**
   * Argument order is width, height, bitrate, label, rank, index, which differs from the field
   * order above.
   */
  public QualityLevel(int width, int height, int bitrate, String label, int rank,
      int index) {
    this.bitrate = bitrate;
    this.height = height;
    this.label = label;
    this.rank = rank;
    this.index = index;
    this.width = width;
  }

  /**
   * Returns the bitrate in kbps
   */
  private String formatBitrate() {
    // Integer division drops the remainder: 1499999 bps gives "1499 kbps", and a bitrate of -1
    // gives "0 kbps".
    return bitrate / 1000 + " kbps";
  }

  /**
   * Level corresponding to the Auto label
   */
  private boolean isAuto() {
    // True for any negative rank with index -1, or for index 0 with rank -1; createAuto and
    // createUnlabeled both give rank -1 and index -1, and createIndexed with index 0 also gives
    // rank -1, so all three count as Auto.
    return (rank < 0 && index == -1) || (index == 0 && rank == -1);
  }

  public static QualityLevel fromJson(JSONObject jsonObject) {
    try {
      String label = jsonObject.optString("label", null);
      // getInt throws JSONException when the value is present but not a number; the catch below
      // then makes the method return null.
      int bitrate = jsonObject.has("bitrate") ? jsonObject.getInt("bitrate") : -1;
      int width = jsonObject.has("width") ? jsonObject.getInt("width") : -1;
      int height = jsonObject.has("height") ? jsonObject.getInt("height") : -1;
      int index = jsonObject.optInt("index", -1);
      // For Auto only the label matters; width, height, bitrate and index read above are
      // discarded.
      if ("Auto".equals(label)) {
        return QualityLevelFactory.createAuto();
      } else {
        return QualityLevelFactory.createIndexed(width, height, bitrate, label, index);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static List<QualityLevel> listFromJson(JSONObject jsonObject) {
    List<QualityLevel> levels = new ArrayList<>();
    // A missing or non-array levels key gives an empty list rather than null.
    JSONArray array = jsonObject.optJSONArray("levels");
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        try {
          // One element that is not a JSON object discards the whole list and makes the method
          // return null.
          levels.add(fromJson(array.getJSONObject(i)));
        } catch (JSONException e) {
          e.printStackTrace();
          return null;
        }
      }
    }
    return levels;
  }

  @Override public JSONObject toJson() {
    JSONObject object = new JSONObject();
    try {
      // The label written is toString's display text, so an unlabeled level writes for example
      // "720p (2500 kbps)"; rank is not written, and fromJson rebuilds the level with rank -1.
      object.putOpt("label", toString());
      object.putOpt("bitrate", bitrate);
      object.putOpt("height", height);
      object.putOpt("width", width);
      object.putOpt("index", index);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object;
  }

  @Override public int compareTo(QualityLevel qualityLevel) {
    // Auto compares greater than any other level, so an ascending sort puts it last; otherwise
    // bitrates decide, e.g. 800000 against 1200000 gives -1.
    if (isAuto()) return 1;
    if (qualityLevel.isAuto()) return -1;
    return Integer.valueOf(bitrate).compareTo(qualityLevel.getBitrate());
  }

  public int getBitrate() {
    return bitrate;
  }

  public int getHeight() {
    return height;
  }

  public int getRank() {
    return rank;
  }

  public int getIndex() {
    return index;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Changing rank or index can change whether isAuto holds, and with it both ordering and
   * toString.
   */
  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override public String toString() {
    // Checks run in order: unlabeled Auto, then any label, then height with bitrate, else bitrate
    // alone; e.g. index 2, no label, height 720 and bitrate 2500000 give "720p (2500 kbps)".
    if (label == null && isAuto()) {
      return "Auto";
    }
    if (label != null) {
      return label;
    }
    if (height > 0) {
      return height + "p (" + formatBitrate() + ")";
    }
    return formatBitrate();
  }
}
