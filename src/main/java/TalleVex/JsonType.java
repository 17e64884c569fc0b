package TalleVex;

/**
 * How JsonBuilder writes a value: TEXT as a string, LITERAL as the JSON literal it spells.
 */
public enum JsonType {
    TEXT, LITERAL
}
