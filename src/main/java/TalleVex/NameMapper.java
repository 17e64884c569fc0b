package TalleVex;

/**
 * Turns a CSV header label into the name its values are stored under.
 */
public interface NameMapper {
    String mapName(String value);
}
