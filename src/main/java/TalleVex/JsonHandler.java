package TalleVex;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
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
     * the values line up with the columns of a query.
     */
    public void setColumnMap(HashMap<String, Integer> positions) {
        positionNames = new String[positions.size()];
        for (Map.Entry<String, Integer> entry : positions.entrySet()) {
            if (entry.getValue() < positionNames.length) {
                positionNames[entry.getValue()] = entry.getKey();
            }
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
                        document(new JSONObject(line));
                    }
                }
            } else {
                document(new JSONTokener(reader).nextValue());
            }
        } catch (IOException | RuntimeException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the JSON response: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
    }

    private void document(Object json) throws ServiceException {
        if (errorParser != null) {
            errorParser.checkJson(json);
        }
        Object root = find(json, rootPath);
        if (root instanceof JSONArray) {
            for (Object element : (JSONArray) root) {
                record(element, json);
            }
        } else if (root != null) {
            record(root, json);
        }
    }

    private void record(Object element, Object json) throws ServiceException {
        RowBase row = sink.currentRecord();
        if (element instanceof JSONObject) {
            JSONObject object = (JSONObject) element;
            if (positionNames != null) {
                Map<String, Object> byName = new HashMap<String, Object>();
                for (String key : object.keySet()) {
                    byName.put(key.toLowerCase(), value(object.get(key)));
                }
                for (String name : positionNames) {
                    row.set(name == null ? "" : name, byName.get(name));
                }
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
