package core;

import java.sql.Types;

/**
 * One result column: the service's name, the label the query gave it, and the driver's type name
 * (string, int, decimal, boolean, date, datetime, timestamp).
 */
public class ColumnInfo {
  private final String name;
  private final String alias;
  private final String typeName;
  private final String internalName;
  private final boolean pseudo;

  public ColumnInfo(String name, String alias, String typeName) {
    this(name, alias, typeName, null, false);
  }

  /**
   * internalName is the service's name for a view column (Account.Name for AccountName); a pseudo
   * column is one the view adds, which the service does not export.
   */
  public ColumnInfo(String name, String alias, String typeName, String internalName, boolean pseudo) {
    this.name = name;
    this.alias = alias;
    this.typeName = typeName == null ? "string" : typeName.toLowerCase();
    this.internalName = internalName;
    this.pseudo = pseudo;
  }

  public String getName() { return name; }

  /** Null or blank when the query gave no alias. */
  public String getAlias() { return alias; }

  public String getLabel() { return alias == null || alias.trim().isEmpty() ? name : alias; }

  public String getTypeName() { return typeName; }

  /** The service's name, or the column's own name when the view keeps it. */
  public String getInternalName() { return internalName == null ? name : internalName; }

  public boolean isPseudo() { return pseudo; }

  public int getSqlType() {
    switch (typeName) {
      case "int": return Types.INTEGER;
      case "long": return Types.BIGINT;
      case "decimal": return Types.DECIMAL;
      case "double": return Types.DOUBLE;
      case "boolean": return Types.BOOLEAN;
      case "date": return Types.DATE;
      case "datetime":
      case "timestamp": return Types.TIMESTAMP;
      default: return Types.VARCHAR;
    }
  }
}
