package TalleVex;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a script of ZuoraScriptRegistry declares: the operation it runs, the columns of a system
 * table (its attrs, then its inputs), a procedure's inputs and outputs, and which inputs are
 * required.
 */
public class ResourceData {
    private String operationName;
    private final List<String> attrs = new ArrayList<String>();
    private final List<String> inputs = new ArrayList<String>();
    private final List<String> requiredInputs = new ArrayList<String>();
    private final List<String> outputs = new ArrayList<String>();

    /** The scripts use prefixes they do not declare, so they are read without namespaces. */
    public static ResourceData parse(String script) throws ServiceException {
        ResourceData data = new ResourceData();
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the script: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
        NodeList elements = root.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            // A trailing # marks an attr that may hold several values; the column is the name alone.
            String name = e.getAttribute("name").replace("#", "");
            switch (e.getTagName()) {
                case "attr":
                    data.attrs.add(name);
                    break;
                case "input":
                    if (!name.equals("*")) {
                        data.inputs.add(name);
                    }
                    if ("true".equalsIgnoreCase(e.getAttribute("required"))) {
                        data.requiredInputs.add(name);
                    }
                    break;
                case "output":
                    data.outputs.add(name);
                    break;
                default:
                    if (e.getTagName().endsWith(":set") && "operationName".equals(e.getAttribute("attr"))) {
                        data.operationName = e.getAttribute("value");
                    }
            }
        }
        return data;
    }

    /** Null when the script names no operation. */
    public String getOperationName() {
        return operationName;
    }

    /** A procedure answers with its outputs; a system table has its attrs and inputs as columns. */
    public List<String> getResultColumns(boolean procedure) {
        if (procedure) {
            return outputs;
        }
        List<String> columns = new ArrayList<String>(attrs);
        columns.addAll(inputs);
        return columns;
    }

    /** inputs has lower-case names. */
    public void checkInputs(Map<String, String> given) throws ServiceException {
        for (String name : requiredInputs) {
            if (SettingsUtil.isEmpty(given.get(name.toLowerCase()))) {
                throw ErrorFactory.create(393223, ErrorCategory.SQL, "The input {0} is required.", new Object[] { name });
            }
        }
    }
}
