/*
 * Bridges an XmlParser to an optional ParserCallback. The constructor builds and configures the
 * parser with this object as its event sink. The public methods feed input or queries into the
 * parser. Each ParserEvents method the parser calls is forwarded to the callback when one is set.
 * A checked ComponentException from a parser call surfaces as ComponentRuntimeException, so
 * callers need no throws clause.
 */
package QuameVo;

public class DelegatingHandler
    implements ParserEvents
{

    /**
     * With no callback, parser events are received and dropped.
     */
    public DelegatingHandler()
    {
        this(null);
    }

    public DelegatingHandler(ParserCallback callback)
    {
        this(callback, null);
    }

    /**
     * A null owner makes this handler the parser's owner as well as its event sink.
     */
    public DelegatingHandler(ParserCallback callback, Object owner)
    {
        handler = callback;
        try
        {
            parser = new XmlParser(this, owner == null ? this : owner);
            // The defaults are applied while the initializing flag is set. The flag is cleared
            // after the catch, so it is reset even when a setter throws, though the setters after
            // that one are then skipped.
            parser.initializing = true;
            parser.setValidating(false);
            parser.setBaseUri("");
            parser.setMode(0);
            parser.setInputFile("");
            parser.setStrict(false);
            parser.setOutputFile("");
            parser.setEncoding("");
            parser.setFlags(0);
            parser.setTimeout(60);
        }
        catch(ComponentException ignored) { }
        parser.initializing = false;
    }

    public void parseText(String s)
    {
        try
        {
            parser.parse(new ParserInput(s));
        }
        catch(ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    public void addEntry(int i, String name, String value, String extra)
    {
        try
        {
            parser.parse(new ParserInput(i, name, value, extra));
        }
        catch(ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    public String getAttribute(String s)
    {
        try
        {
            return parser.getAttribute(s);
        }
        catch(ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    /**
     * Every event method checks handler for null, because the no-argument constructor and a null
     * callback both leave it unset.
     */
    @Override
    public void statusChanged(int i)
    {
        if(handler != null)
            handler.onStatus(i);
    }

    @Override
    public void errorOccurred(int i, String s)
    {
        if(handler != null)
            handler.onError(i, s);
    }

    @Override
    public void messageReceived(int i, String first, String second)
    {
        if(handler != null)
            handler.onMessage(i, first, second);
    }

    @Override
    public void progressChanged(int i, long l, long total, int j)
    {
        if(handler != null)
            handler.onProgress(i, l, total, j);
    }

    @Override
    public void dataReceived(byte data[], String first, String second, String third, boolean flags[])
    {
        if(handler != null)
            handler.onData(data, first, second, third, flags);
    }

    @Override
    public void logged(String s)
    {
        if(handler != null)
            handler.onLog(s);
    }

    @Override
    public void ended(int i)
    {
        if(handler != null)
            handler.onEnd(i);
    }

    @Override
    public void chunkReceived(int i, long l, int j, byte data[])
    {
        if(handler != null)
            handler.onChunk(i, l, j, data);
    }

    private XmlParser parser;
    private ParserCallback handler;

}
