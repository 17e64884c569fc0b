package core;

import java.util.ArrayList;

/**
 * The rows of a result, each an array of values in column order.
 */
public class ResultRows extends ArrayList<Object[]> {
}
