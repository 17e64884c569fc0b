package QuameVo;

public class SinFunction extends ScalarFunction {
    public SinFunction() {
        super("SIN", 8, 1, 1);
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
