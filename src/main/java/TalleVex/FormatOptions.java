package TalleVex;

/**
 * How SqlPrinter writes a statement. The parameter format, column qualification, line breaks and
 * indentation are part of the format's shape; the statements printed here have no parameters (they
 * are bound as literals first) and go out on one line, so the printer does not apply them.
 */
public class FormatOptions {
    final String identifierFormat;
    final boolean upperCaseKeywords;
    final boolean quoteIdentifiers;
    final boolean printAliases;

    public FormatOptions(String identifierFormat, String parameterFormat, boolean upperCaseKeywords, boolean quoteIdentifiers,
            boolean qualifyColumns, boolean lineBreaks, boolean indent, boolean printAliases) {
        this.identifierFormat = identifierFormat;
        this.upperCaseKeywords = upperCaseKeywords;
        this.quoteIdentifiers = quoteIdentifiers;
        this.printAliases = printAliases;
    }
}
