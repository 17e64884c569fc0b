package TalleVex;

import java.util.Vector;

/**
 * Ordered collection of lookup entries that can be searched by either of an
 * entry's two names after the query has been normalized.
 */

public class EntryRegistry {

    private Vector<LookupEntry> entries;

    public EntryRegistry() {
        entries = new Vector<LookupEntry>();
    }

    public EntryRegistry add(LookupEntry entry) {
        entries.add(entry);
        return this;
    }

    public Vector<LookupEntry> getEntries() {
        return entries;
    }

    public boolean contains(String query) {
        String q = NameNormalizer.normalize(query);
        for (LookupEntry entry : entries) {
            // Only the query is normalized; entry names are compared as stored, so they must
            // already be in normalized form to match.
            if (q.equals(entry.getPrimaryName()) || q.equals(entry.getAlternateName())) {
                return true;
            }
        }
        return false;
    }

    public LookupEntry find(String query) {
        String q = NameNormalizer.normalize(query);
        // The first match in insertion order wins; null means none matched.
        for (LookupEntry entry : entries) {
            if (q.equals(entry.getPrimaryName()) || q.equals(entry.getAlternateName())) {
                return entry;
            }
        }
        return null;
    }
}
