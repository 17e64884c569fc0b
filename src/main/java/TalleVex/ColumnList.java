package TalleVex;

import java.util.ArrayList;

/**
 * The columns of a result, in order.
 */
public class ColumnList<T> extends ArrayList<T> {
}
