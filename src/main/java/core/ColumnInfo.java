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

  public ColumnInfo(String name, String alias, String typeName) {
    this.name = name;
    this.alias = alias;
    this.typeName = typeName == null ? "string" : typeName.toLowerCase();
  }

  public String getName() { return name; }

  /** Null or blank when the query gave no alias. */
  public String getAlias() { return alias; }

  public String getLabel() { return alias == null || alias.trim().isEmpty() ? name : alias; }

  public String getTypeName() { return typeName; }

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
