package TalleVex;

import java.io.InputStream;

/**
 * Knows the products whose prefixes the driver accepts and where their property definitions live.
 */
public class ProductRegistry {
    /**
     * Entry 0 is the default product and is never tried as a URL prefix, so with this single entry
     * the product-prefixed URL forms stay off.
     */
    public static final String[] prefixes = {"jdbc"};

    /**
     * Returns a fresh cursor over the product's definitions, read from the resource
     * "&lt;product&gt;.properties.tsv" beside this class, or null when the product has none.
     */
    public static PropertyDefinitions findProduct(String product) {
        InputStream in = ProductRegistry.class.getResourceAsStream(product + ".properties.tsv");
        return in == null ? null : new PropertyDefinitions(in);
    }
}
