package TalleVex;

/**
 * Writes a statement back as text for the service.
 */
public class SqlPrinter {
    private final SqlDialects dialect;
    private FormatOptions format = DriverUtil.QUERY_FORMAT;
    private final StringBuilder text = new StringBuilder();

    public SqlPrinter(SqlDialects dialect) {
        this.dialect = dialect;
    }

    public void setFormat(FormatOptions format) {
        this.format = format;
    }

    public void print(SqlStatement statement) {
        text.append(keyword("select")).append(' ');
        for (int i = 0; i < statement.getItems().size(); i++) {
            SqlStatement.Item item = statement.getItems().get(i);
            text.append(i == 0 ? "" : ", ").append(item.column == null ? item.text : identifier(item.text));
            if (format.printAliases && item.alias != null) {
                text.append(' ').append(keyword("as")).append(' ').append(identifier(item.alias));
            }
        }
        text.append(' ').append(keyword("from")).append(' ').append(identifier(statement.getTableName())).append(statement.getRest());
    }

    private String keyword(String word) {
        return format.upperCaseKeywords ? word.toUpperCase() : word;
    }

    /** Names that are plain words, dotted or not, go out bare unless the format quotes them all. */
    private String identifier(String name) {
        boolean plain = name.matches("[A-Za-z_][\\w$]*(\\.[A-Za-z_][\\w$]*)*");
        return String.format(format.identifierFormat, format.quoteIdentifiers || !plain ? dialect.quote(name) : name);
    }

    public String getText() {
        return text.toString();
    }
}
