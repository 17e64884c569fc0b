package TalleVex;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an XML response into rows: each element at one of the row paths becomes a row whose
 * values are the texts below it. A value is stored under its path below the row element, dots
 * between the names, and again with the row element's own name in front, so that "name" and
 * "object.name" both read the name of an object element.
 */
public class XmlRowParser implements ResponseHandler {
    private final TableBase table;
    private final List<String> rowPaths = new ArrayList<String>();
    private boolean includeNested;
    private ResponseListener listener;

    public XmlRowParser(TableBase table) {
        this.table = table;
    }

    public void setRowPath(String path) {
        rowPaths.clear();
        rowPaths.add(path);
    }

    /** Each row carries the path it matched as "_repeatpath". */
    public void setRepeatPaths(List<String> paths) {
        rowPaths.clear();
        rowPaths.addAll(paths);
    }

    /** Without it only the row element's own children give values. */
    public void setIncludeNested(boolean includeNested) {
        this.includeNested = includeNested;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(InputStream body) throws ServiceException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            root = factory.newDocumentBuilder().parse(body).getDocumentElement();
        } catch (Exception e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the XML response: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
        walk(root, "/" + root.getTagName());
    }

    private void walk(Element element, String path) throws ServiceException {
        if (rowPaths.contains(path)) {
            RowBase row = table.currentRecord();
            values(row, element, "", element.getTagName() + ".", includeNested);
            row.set("_repeatpath", path);
            table.deliver(listener);
            return;
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                walk((Element) child, path + "/" + ((Element) child).getTagName());
            }
        }
    }

    private static void values(RowBase row, Element element, String prefix, String ownName, boolean nested) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element)) {
                continue;
            }
            Element e = (Element) child;
            String name = prefix + e.getTagName();
            boolean leaf = e.getElementsByTagName("*").getLength() == 0;
            if (leaf) {
                row.add(name, e.getTextContent().trim());
                row.add(ownName + name, e.getTextContent().trim());
            } else if (nested) {
                values(row, e, name + ".", ownName, true);
            }
        }
    }
}
