/*
 * Implements SQUARE: when a(args[0]) holds it returns null, otherwise it squares the value from
 * a_3.a with 0.0 as fallback, so 3 yields 9.0.
 */
package QuameVo;

import java.sql.Types;

public class SquareFunction extends aib
{
    public SquareFunction() {
        super("SQUARE", Types.DOUBLE, 1, 1);
    }

    @Override
    public Object a(qnb context, Object[] args) throws Exception {
        b(args);
        if (a(args[0])) {
            return null;
        } else {
            double value = a_3.a(args[0], 0.0);
            return value * value;
        }
    }
}
