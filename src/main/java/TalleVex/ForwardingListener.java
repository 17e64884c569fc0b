/*
 * Passes each parse callback from a ConversionEngine to an optional ParseListener, and drops the
 * event when no listener is set. The constructor builds and configures the engine with this object
 * as its callback target. convert then runs the engine over XML text, and the engine calls the on*
 * methods as it parses; they pass their arguments through unchanged.
 */
package TalleVex;

public class ForwardingListener implements ParseCallback
{
    /**
     * Created in the constructor and used by every convert call.
     */
    private ConversionEngine engine = null;
    private ParseListener listener = null;

    public ForwardingListener()
    {
	this(null);
    }

    public ForwardingListener(ParseListener listener)
    {
	this(listener, null);
    }

    /**
     * When host is null, this object is passed as the engine's second argument.
     */
    public ForwardingListener(ParseListener listener, Object host)
    {
        this.listener = listener;
        
        try
        {
		// configuring stays true while the setters below run.
		engine = new ConversionEngine(this, (host != null ? host : this));
		engine.configuring = true;
		engine.setStrict(false);
		engine.setMode(0);
		engine.setLevel(0);
		engine.setPrefix("");
		engine.setSuffix("");
        }
        catch(EngineException ex)
        {
        }
        // Reset outside the try, so configuring ends up false even when a setter throws the
        // EngineException that is swallowed above.
        engine.configuring = false;
    }

    public String convert(String xml)
    {
        try
        {
            // A checked EngineException is rethrown as EngineRuntimeException with the original as
            // cause, so callers need no throws clause.
            return engine.process(xml);
        }
        catch(EngineException ex)
        {
            throw new EngineRuntimeException(ex);
        }
    }
    
	@Override
	public void onEntry(String localName, String namespace, int attrCount, String data)
    {
            // Every on* method follows this pattern: a null listener makes the call a no-op.
            if(listener != null)
		listener.onEntry(localName, namespace, attrCount, data);
	}

	@Override
	public void onField(String value, String localName, String namespace)
    {
            if(listener != null)
		listener.onField(value, localName, namespace);
	}

	@Override
	public void onEnd()
    {
            if(listener != null)
		listener.onEnd();
	}

	@Override
	public void onOpen(String prefix, String localName, int attrCount, String data)
    {
            if(listener != null)
		listener.onOpen(prefix, localName, attrCount, data);
	}

	@Override
	public void onStatus(int statusCode, String message)
    {
            if(listener != null)
		listener.onStatus(statusCode, message);
	}

	@Override
	public void onPath(String action, String value)
    {
            if(listener != null)
		listener.onPath(action, value);
	}

	@Override
	public void onDetail(String localName, String namespace, String data, String other)
    {
            if(listener != null)
		listener.onDetail(localName, namespace, data, other);
	}

	@Override
	public void onMessage(String localName, String value, String namespace)
    {
            if(listener != null)
		listener.onMessage(localName, value, namespace);
	}

	@Override
	public void onRecord(String xStr, String yStr, String oStr)
    {
            if(listener != null)
                listener.onRecord(xStr, yStr, oStr);
	}

	@Override
	public void onText(String value)
    {
            if(listener != null)
		listener.onText(value);
	}

	@Override
	public void onItem(String operation, String element, String object, String value)
    {
            if(listener != null)
		listener.onItem(operation, element, object, value);
	}

	@Override
	public void onRow(int rowRefIndent, String node, int hasCols, String label, String localName, String nodeType, String command, int offsetRefIndent)
    {
            if(listener != null)
		listener.onRow(rowRefIndent, node, hasCols, label, localName, nodeType, command, offsetRefIndent);
	}

}
