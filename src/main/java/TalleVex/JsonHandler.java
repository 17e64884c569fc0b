package TalleVex;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON response, or JSON lines, into the sink: each object at the root path is one
 * record, its members the record's values.
 */
public class JsonHandler implements ResponseHandler {
    private final TableBase sink;
    private String rootPath = "/json";
    private boolean lines;
    private Hashtable<String, String> pathNames;
    private Map<String, Integer> positions;
    /** Each position's name; null where no name holds the position. */
    private String[] positionNames;
    private ResponseListener listener;
    private ResponseValidator errorParser;

    public JsonHandler(TableBase sink) {
        this.sink = sink;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** "ldjson" reads one JSON object a line; anything else one JSON document. */
    public void setFormat(String format) {
        lines = "ldjson".equalsIgnoreCase(format);
    }

    /** Values at these absolute paths, such as /json/id, join every record under the given name. */
    public void setColumnMap(Hashtable<String, String> pathNames) {
        this.pathNames = pathNames;
    }

    /**
     * Records keep only the members named here (lower case), in the order of their positions, so
     * the values line up with the columns of a query. A name that the query repeats holds only its
     * last position; the positions that no name holds take its earlier members, in order.
     */
    public void setColumnMap(HashMap<String, Integer> positions) {
        this.positions = positions;
        positionNames = new String[positions.isEmpty() ? 0 : Collections.max(positions.values()) + 1];
        for (Map.Entry<String, Integer> entry : positions.entrySet()) {
            positionNames[entry.getValue()] = entry.getKey();
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setErrorParser(ResponseValidator errorParser) {
        this.errorParser = errorParser;
    }

    @Override
    public void handle(InputStream body) throws ServiceException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8))) {
            if (lines) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isBlank()) {
                        List<Object[]> members = members(line);
                        JSONObject object = new JSONObject();
                        for (Object[] member : members) {
                            object.put((String) member[0], member[1]);
                        }
                        document(object, members);
                    }
                }
            } else {
                document(new JSONTokener(reader).nextValue(), null);
            }
        } catch (IOException | RuntimeException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the JSON response: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
    }

    /** members, when not null, are the document's own members in order, repeated keys included. */
    private void document(Object json, List<Object[]> members) throws ServiceException {
        if (errorParser != null) {
            errorParser.checkJson(json);
        }
        Object root = find(json, rootPath);
        if (root instanceof JSONArray) {
            for (Object element : (JSONArray) root) {
                record(element, json, null);
            }
        } else if (root != null) {
            record(root, json, root == json ? members : null);
        }
    }

    private void record(Object element, Object json, List<Object[]> members) throws ServiceException {
        RowBase row = sink.currentRecord();
        if (element instanceof JSONObject) {
            JSONObject object = (JSONObject) element;
            if (positions != null) {
                if (members == null) {
                    members = new ArrayList<Object[]>();
                    for (String key : object.keySet()) {
                        members.add(new Object[] { key, object.get(key) });
                    }
                }
                place(row, members);
            } else {
                for (String key : object.keySet()) {
                    row.set(key, value(object.get(key)));
                }
            }
        }
        if (pathNames != null) {
            for (Map.Entry<String, String> entry : pathNames.entrySet()) {
                Object value = find(json, entry.getKey());
                if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                    row.set(entry.getValue(), value(value));
                }
            }
        }
        sink.deliver(listener);
    }

    /** Sets each position's value, under its name or, for a position that no name holds, "#" and its number. */
    private void place(RowBase row, List<Object[]> members) {
        List<Integer> free = new ArrayList<Integer>();
        for (int p = 0; p < positionNames.length; p++) {
            if (positionNames[p] == null) {
                free.add(p);
            }
        }
        Object[] values = new Object[positionNames.length];
        for (int m = 0; m < members.size(); m++) {
            String key = ((String) members.get(m)[0]).toLowerCase();
            boolean last = true;
            for (int later = m + 1; later < members.size() && last; later++) {
                last = !key.equalsIgnoreCase((String) members.get(later)[0]);
            }
            Integer p = !positions.containsKey(key) ? null : last ? positions.get(key) : free.isEmpty() ? null : free.remove(0);
            if (p != null) {
                values[p] = value(members.get(m)[1]);
            }
        }
        for (int p = 0; p < positionNames.length; p++) {
            row.set(positionNames[p] != null ? positionNames[p] : "#" + p, values[p]);
        }
    }

    /** A JSON line's members in order; unlike a JSONObject, a repeated key keeps each of its values. */
    private static List<Object[]> members(String line) {
        JSONTokener tokener = new JSONTokener(line);
        List<Object[]> members = new ArrayList<Object[]>();
        if (tokener.nextClean() != '{') {
            throw tokener.syntaxError("A JSON line must hold an object");
        }
        char c = tokener.nextClean();
        while (c != '}') {
            tokener.back();
            String key = String.valueOf(tokener.nextValue());
            if (tokener.nextClean() != ':') {
                throw tokener.syntaxError("Expected ':' after " + key);
            }
            members.add(new Object[] { key, tokener.nextValue() });
            c = tokener.nextClean();
            if (c == ',') {
                c = tokener.nextClean();
            } else if (c != '}') {
                throw tokener.syntaxError("Expected ',' or '}'");
            }
        }
        return members;
    }

    private static Object value(Object json) {
        return json == JSONObject.NULL ? null : json instanceof JSONObject || json instanceof JSONArray ? json.toString() : json;
    }

    /**
     * The value at a path such as /json/reasons/[]/message, where /json is the document and []
     * the first element of an array; an array met under a member name also gives its first element.
     * Null when the document has no such value.
     */
    static Object find(Object json, String path) {
        Object current = json;
        String[] parts = path.split("/");
        for (int i = 2; i < parts.length && current != null; i++) {
            if (current instanceof JSONArray) {
                current = ((JSONArray) current).isEmpty() ? null : ((JSONArray) current).get(0);
                if ("[]".equals(parts[i])) {
                    continue;
                }
            }
            current = current instanceof JSONObject ? ((JSONObject) current).opt(parts[i]) : null;
        }
        return current == JSONObject.NULL ? null : current;
    }
}
