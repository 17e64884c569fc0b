package TalleVex;

/**
 * Names of the driver's resource strings.
 */
public enum ResourceKey {
    JdbcDbUrlPattern
}
