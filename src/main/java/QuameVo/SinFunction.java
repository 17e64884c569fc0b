package QuameVo;

import java.sql.Types;

public class SinFunction extends ScalarFunction {
    public SinFunction() {
        super("SIN", Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext evalcontext, Object[] values) throws Exception {
        checkArguments(values);
        if (isNull(values[0]))
            return null;
        else
            return Math.sin(ValueConverter.toDouble(values[0], 0.0));
    }
}
