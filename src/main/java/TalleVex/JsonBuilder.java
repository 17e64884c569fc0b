/*
 * Builds one JSON object by writing each value at a slash path, making the objects and arrays
 * along the way when they are missing; toString then gives the request body.
 */
package TalleVex;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a JSON request body from values put at paths such as /json/queries[0]/name.
 */
public class JsonBuilder {
    private final JSONObject root = new JSONObject();

    public void put(String path, String value, JsonType type) {
        String[] parts = path.split("/");
        JSONObject current = root;
        // The walk starts at index 2 because split gives an empty first part and then the root
        // name: /json/queries[0]/name splits into "", "json", "queries[0]", "name", so only
        // "queries[0]" is walked and "name" is set on that object.
        for (int i = 2; i < parts.length - 1; i++) {
            current = child(current, parts[i]);
        }
        String last = parts[parts.length - 1];
        // LITERAL goes through stringToValue, so "12" is stored as a number and "true" as a
        // boolean, while TEXT keeps "12" a string.
        current.put(last, type == JsonType.LITERAL ? JSONObject.stringToValue(value) : value);
    }

    /** The object under name, or under name[index] in an array; made when missing. */
    private static JSONObject child(JSONObject parent, String part) {
        int bracket = part.indexOf('[');
        if (bracket < 0) {
            if (!parent.has(part)) {
                parent.put(part, new JSONObject());
            }
            return parent.getJSONObject(part);
        }
        String name = part.substring(0, bracket);
        int index = Integer.parseInt(part.substring(bracket + 1, part.indexOf(']')));
        if (!parent.has(name)) {
            parent.put(name, new JSONArray());
        }
        JSONArray array = parent.getJSONArray(name);
        // Pads with empty objects up to the index, so index 2 in a new array adds three objects
        // and returns the third.
        while (array.length() <= index) {
            array.put(new JSONObject());
        }
        return array.getJSONObject(index);
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
