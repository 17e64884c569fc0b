package core;

/**
 * What a statement answers: its columns and its rows.
 */
public class ResultData {
  private final ColumnInfo[] columns;
  private final ResultRows rows;

  public ResultData(ColumnInfo[] columns, ResultRows rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public ColumnInfo[] getColumns() { return columns; }

  public ResultRows getRows() { return rows; }
}
