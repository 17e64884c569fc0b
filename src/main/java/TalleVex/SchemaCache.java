/*
 * Caches schema metadata per catalog in a synchronized, insertion-ordered map keyed by normalized
 * catalog name. putEntry stores catalog objects or per-catalog values and stamps the load time on
 * the first put after creation or resetLoadTime. getValues returns null for a miss, so the caller
 * must load from the source, and status records how complete the catalog list is. invalidate drops
 * whole catalogs or passes finer invalidation to each CatalogCache.
 */
package TalleVex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SchemaCache
{
    /**
     * Empty after creation or a full clear and Partial after dropping one catalog; getValues
     * treats Full as a complete catalog list.
     */
    public LoadState status = LoadState.Empty;
    private Map<String, CatalogCache> entries;
    /**
     * -1 means no load time is recorded, which isExpired treats as not expired.
     */
    private long lastLoadTime;
    private MetadataCache owner;

    public SchemaCache(MetadataCache owner)
    {
        this.owner = owner;
        this.lastLoadTime = -1;
        this.entries = java.util.Collections
                .synchronizedMap(new LinkedHashMap<String, CatalogCache>());
    }

    /**
     * Invalidate schema entries
     * 
     * @param type Schema type
     * @param catalog Catalog name
     * @param table Table/Collection name
     * @param category Object property category
     */
    public void invalidate(SchemaType type, String catalog, String table, String category)
    {
        if (type == SchemaType.Catalogs)
        {
            if (catalog == null)
            {
                // If catalog is null, then clear all entries
                // First flush the owner's cache
                owner.clear();

                // Then clear the local cache
                entries = java.util.Collections
                        .synchronizedMap(new LinkedHashMap<String, CatalogCache>());
                status = LoadState.Empty;
            }
            else
            {
                // Otherwise drop only this catalog from a copy of the entries
                String key = CacheUtil.normalizeKey(catalog);
                if (entries.containsKey(key))
                {
                    // The catalog is removed from a copy that is then swapped in, so an iteration
                    // under way in getAllEntries, which locks the old map, is not disturbed.
                    Map<String, CatalogCache> newEntries = CacheUtil.copy(entries);
                    newEntries.remove(key);
                    entries = newEntries;
                    // Partial marks that the catalog list no longer holds every catalog, so
                    // catalog-wide lookups miss.
                    status = LoadState.Partial;
                }
            }
        }
        else
        {
            if (catalog == null)
            {
                // If catalog is null, then clear the entry for all catalogs
                for (CatalogCache entry : getAllEntries())
                {
                    entry.invalidateEntries(type, table, category);
                }
            }
            else
            {
                // Otherwise invalidate the entries of this catalog, if cached
                CatalogCache entry = getEntry(catalog);
                if (entry != null)
                {
                    entry.invalidateEntries(type, table, category);
                }
            }
        }
    }

    /**
     * Mark the cache as expired
     */
    public void resetLoadTime()
    {
        this.lastLoadTime = -1;
    }

    public CatalogCache getEntry(String catalog)
    {
        CatalogCache entry = null;
        // Keys are normalized exactly as in putEntry and invalidate, so stores and lookups agree.
        String key = CacheUtil.normalizeKey(catalog);
        if (entries.containsKey(key))
        {
            entry = entries.get(key);
        }
        return entry;
    }

    public List<CatalogCache> getAllEntries()
    {
        List<CatalogCache> entries = new java.util.ArrayList<CatalogCache>();
        // Iterating the synchronized map needs a lock on the map itself; values are copied into a
        // new list so callers iterate without holding it.
        synchronized (this.entries)
        {
            for (Map.Entry<String, CatalogCache> entry : this.entries.entrySet())
            {
                entries.add(entry.getValue());
            }
        }
        return entries;
    }

    public void putEntry(SchemaType type, String catalog, String table, String category, Object value)
    {
        String key = CacheUtil.normalizeKey(catalog);
        // Only the first put after creation or resetLoadTime stamps the time, so expiry counts
        // from the start of a load.
        if (lastLoadTime < 0)
        {
            lastLoadTime = System.currentTimeMillis();
        }

        if (type == SchemaType.Catalogs)
        {
            // Removing before putting moves a replaced catalog to the end of the insertion order
            // instead of keeping its old place.
            if (entries.containsKey(key))
            {
                entries.remove(key);
            }
            entries.put(key, (CatalogCache) value);
        }
        else
        {
            CatalogCache catalogCache;

            if (entries.containsKey(key))
            {
                catalogCache = entries.get(key);
                catalogCache.putValue(type, table, category, value);
            }
            else
            {
                // An unseen catalog gets a new CatalogCache built from just its name, so values
                // can be stored before the catalog list is loaded.
                catalogCache = new CatalogCache(new CatalogInfo(catalog, null), owner);
                catalogCache.putValue(type, table, category, value);
                entries.put(key, catalogCache);
            }
        }
    }

    /**
     * null means a miss and an empty list a hit with no rows; a null catalog searches every cached
     * catalog.
     */
    public List<Object> getValues(SchemaType type, String catalog, String table, String category,
            String[] types)
    {
        List<CatalogCache> entries = new java.util.ArrayList<CatalogCache>();

        if (catalog == null)
        {
            // If no catalog is supplied, search for all entries
            entries.addAll(getAllEntries());
        }
        else
        {
            // Otherwise search for the entry
            CatalogCache entry = getEntry(catalog);
            if (entry != null)
            {
                entries.add(entry);
            }
        }

        if (SchemaType.Catalogs == type)
        {
            // A catalog-wide list, or a named catalog that is not cached, is answered only when
            // the catalog list is Full.
            if (catalog == null && status != LoadState.Full)
                return null;
            if (entries.size() == 0 && status != LoadState.Full)
                return null;

            List<Object> catalogs = new java.util.ArrayList<Object>();
            for (CatalogCache entry : entries)
            {
                catalogs.add(entry.getCatalog());
            }
            return catalogs;
        }
        else
        {
            // Table lookups skip these checks once the owner is fully loaded
            if (owner.status != LoadState.Full || type != SchemaType.Tables)
            {
                if (catalog == null && status != LoadState.Full)
                    return null;
                if (entries.size() == 0)
                    return null;
            }

            List<Object> tables = new java.util.ArrayList<Object>();
            for (CatalogCache entry : entries)
            {
                List<Object> results = entry.findValues(type, table, category, types);
                // A miss in any one catalog makes the whole lookup a miss.
                if (results == null)
                    return null;
                tables.addAll(results);
            }
            return tables;
        }
    }

    public boolean isExpired(int ttl)
    {
        // A negative ttl or an unset load time never expires.
        if (lastLoadTime < 0 || ttl < 0)
            return false;
        long age = (System.currentTimeMillis() - lastLoadTime);
        // Example: ttl 60 expires once more than 60000 ms have passed since the stamped load time.
        return (age > (ttl * 1000L));
    }

    /**
     * Create a shallow copy of the cache; objects in the cache are not cloned.
     */
    public SchemaCache copy()
    {
        // The copy shares the owner and the CatalogCache objects; only the map is new.
        SchemaCache copy = new SchemaCache(owner);
        copy.status = status;
        copy.lastLoadTime = lastLoadTime;
        copy.entries = CacheUtil.copy(entries);
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }
}
