/*
 * Describes one ad schedule entry, given directly or parsed from a JSON object with item, breakid,
 * tags and offset keys; both constructors hand the four values to populate.
 */
package playlist.tags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScheduleInfo {
  private void populate(int item, String id, ArrayList<String> tags, String offset) {
  }

  public AdScheduleInfo(int item, String id, ArrayList<String> tags, String offset) {
    populate(item, id, tags, offset);
  }

  // Fields read before a JSON error are kept, the rest keep their defaults
  public AdScheduleInfo(JSONObject adscheduleJson) {
    // Defaults: item -1, empty id, no tags and empty offset.
    int item = -1;
    String id = "";
    ArrayList<String> tags = new ArrayList<>();
    String offset = "";

    try {
      item = adscheduleJson.getInt("item");
      id = adscheduleJson.getString("breakid");
      // Reads run in key order, so a missing tags key leaves offset at its default even when
      // offset is present.
      JSONArray tagsJson = adscheduleJson.getJSONArray("tags");
      offset = adscheduleJson.getString("offset");

      // Tags are copied only after offset has been read.
      for (int i = 0; i < tagsJson.length(); i++) {
        tags.add(tagsJson.getString(i));
      }
    } catch (JSONException e) {
      // The error is only printed; the constructor still reaches populate.
      e.printStackTrace();
    }

    populate(item, id, tags, offset);
  }
}
