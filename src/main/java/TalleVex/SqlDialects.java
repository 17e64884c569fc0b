package TalleVex;

/**
 * The SQL dialects a statement can be printed in; they differ in how a name is quoted.
 */
public enum SqlDialects {
    ANSI;

    public static SqlDialects getDefault() {
        return ANSI;
    }

    String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
