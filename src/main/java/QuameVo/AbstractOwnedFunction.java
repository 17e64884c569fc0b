package QuameVo;

/**
 * Base class for functions that belong to a {@link FunctionProvider}.
 */
abstract class AbstractOwnedFunction extends ScalarFunction {
	protected AbstractOwnedFunction(FunctionProvider owner, String fn,
			int dataType, int argCount, int minArgCount) {
		super(fn, dataType, argCount, minArgCount);
		// owner is assigned after the super constructor returns, so it is still null during that
		// call.
		this.owner = owner;
	}
	
	protected FunctionProvider owner;
}
