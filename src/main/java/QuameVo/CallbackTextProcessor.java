package QuameVo;

/**
 * Wraps a {@link TextProcessor} and forwards its callbacks to an optional
 * {@link ProgressListener}.
 */
public class CallbackTextProcessor implements ProcessorCallback {

	private TextProcessor processor = null;
	
	private ProgressListener listener = null;

	/**
	 * Creates a new {@link CallbackTextProcessor} instance without a listener.
	 */
	public CallbackTextProcessor() {
		this(null);
	}
	
	/**
	 * Creates a new {@link CallbackTextProcessor} instance.
	 * 
	 * @param listener the {@link ProgressListener} the callbacks are forwarded to. Can be null.
	 */
	public CallbackTextProcessor(ProgressListener listener) {
		this(listener, null);
	}
	
	/**
	 * Creates a new {@link CallbackTextProcessor} instance.
	 * 
	 * @param listener the {@link ProgressListener} the callbacks are forwarded to. Can be null.
	 * @param sender   the sender of the processor. If null, this instance is used.
	 */
	public CallbackTextProcessor(ProgressListener listener, Object sender) {
		this.listener = listener;
		
		// A ComponentException during set-up is swallowed.
		try {
			// create and configure the processor:
			processor = new TextProcessor(this, sender == null ? this : sender);
			
			// The flag is raised for the set-up calls. It is cleared below, outside the try, so it
			// is reset even when a setter throws.
			processor.initializing = true;
			processor.setEnabled(false);
			processor.setMode(0);
			processor.setName("");
			processor.setKeyData(new byte[0]);
			processor.setInputData(new byte[0]);
			processor.setOutputData(new byte[0]);
			processor.setInputText("");
			processor.setOutputText("");
			processor.setOverwrite(false);
			processor.setFormat(0);
			processor.setStrict(false);
		} catch (ComponentException e) {
			// ignored
		}
		
		processor.initializing = false;
	}
	
	/**
	 * Processes the given content.
	 * 
	 * @param page the content to be processed.
	 * 
	 * @return the output of the processor.
	 * 
	 * @throws ComponentRuntimeException when the processor fails.
	 */
	public String process(String page) {
		// The checked ComponentException is rethrown unchecked, so callers need not declare it.
		try {
			return processor.process(page);
		} catch (ComponentException e) {
			throw new ComponentRuntimeException(e);
		}
	}
	
	@Override
	public void onMessage(int sender, String e) {
		// Without a listener, callbacks are dropped.
		if (listener == null) return;
		listener.onMessage(sender, e);
	}
	
	@Override
	public void onProgress(long beforeTime, int error) {
		if (listener == null) return;
		listener.onProgress(beforeTime, error);
	}
}
