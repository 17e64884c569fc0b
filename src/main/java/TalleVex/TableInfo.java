package TalleVex;

import java.util.Hashtable;
import java.util.List;

/**
 * A view as the service lists it, with its "other:" attributes such as other:apiname.
 */
public class TableInfo {
    private final String name;
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();

    /**
     * props holds attribute names and values in turn. The catalog, schema, type, description,
     * owner and system flag describe where the view is listed; lookups here need only its name.
     */
    public TableInfo(String catalog, String schema, String name, String type, String description, String owner,
            boolean isSystem, List<String> props) {
        this.name = name;
        for (int i = 0; i + 1 < props.size(); i += 2) {
            if (props.get(i + 1) != null) {
                attributes.put(props.get(i).toLowerCase(), props.get(i + 1));
            }
        }
    }

    public String getName() {
        return name;
    }

    /** Null when the view has no such attribute; the name's case is ignored. */
    public String get(String attribute) {
        return attributes.get(attribute.toLowerCase());
    }
}
