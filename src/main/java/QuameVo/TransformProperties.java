/*
 * Holds transform settings as properties addressed by name and builds transform output from them.
 * getProperty routes each request by name. Setting TransformOptions only stores a comma-separated
 * text. Setting Transform later splits that text into type, properties and filters, hands them
 * with the request value to a TransformBuilder, and returns the built text. The flag and log-level
 * properties read or write fields, and unknown names go to the superclass. reset restores the
 * defaults and registers this object as its own listener, whose callbacks pass input and output on
 * to the inherited processing.
 */
package QuameVo;

class TransformProperties extends TransformComponent
    implements TransformListener
{

    public TransformProperties(Object owner, Object context)
    {
        super(owner, context);
        try
        {
            // reset also calls setListener(this), so the listener callbacks below reach this
            // object from construction on.
            reset();
        }
        catch(ComponentException ignored) { }
    }

    @Override
    protected String getProperty(PropertyRequest request)
        throws ComponentException
    {
        // Only a set of Transform is handled here; a get falls past every branch to the
        // superclass.
        if(request.isProperty("Transform") && !request.isGet())
        {
            TextBuffer typeArg = new TextBuffer();
            TextBuffer propertiesArg = new TextBuffer();
            TextBuffer filtersArg = new TextBuffer();
            // With TransformOptions "xslt,indent,strip", the three buffers get "xslt", "indent"
            // and "strip". A split with no parts, or an empty first part, ends in error 602.
            readTransformArgs(typeArg, propertiesArg, filtersArg);
            if(typeArg.length() == 0)
                throw new ComponentException(602, "Transform type must not be empty");
            // writeTransform gets the type read back from typeArg after normalizeType, so whatever
            // that call leaves in the buffer is what is used.
            normalizeType(typeArg.getText(), typeArg);
            // The request value goes in as input, the first options part as optionsOut, then
            // properties and filters.
            writeTransform(request.getValue(), typeArg.getText(), propertiesArg.getText(), filtersArg.getText(), result);
            return result.getText();
        }
        // The options text is stored as given and only parsed when Transform is set, so it must be
        // set first. A set returns an empty string.
        if(request.isProperty("TransformOptions"))
            if(request.isGet())
            {
                return transformOptions.getText();
            } else
            {
                transformOptions.setText(request.getValue());
                return "";
            }
        // For these properties a get returns the field as text. A set updates the field and falls
        // through to the empty-string return at the end.
        if(request.isProperty("LogLevel"))
        {
            if(request.isGet())
                return "" + getLogLevel();
            setLogLevel(request.getIntValue());
        } else
        if(request.isProperty("PreserveWhitespace"))
        {
            if(request.isGet())
                return "" + getPreserveWhitespace();
            setPreserveWhitespace(request.getBooleanValue());
        } else
        if(request.isProperty("NormalizeLineEndings"))
        {
            if(request.isGet())
                return "" + getNormalizeLineEndings();
            setNormalizeLineEndings(request.getBooleanValue());
        } else
        if(request.isProperty("ReadFromProgressEvent"))
        {
            if(request.isGet())
                return "" + getReadFromProgressEvent();
            setReadFromProgressEvent(request.getBooleanValue());
        } else
        if(request.isProperty("WriteToProgressEvent"))
        {
            if(request.isGet())
                return "" + getWriteToProgressEvent();
            setWriteToProgressEvent(request.getBooleanValue());
        } else
        {
            return super.getProperty(request);
        }
        return "";
    }

    private void writeTransform(String input, String optionsOut, String propertiesOut, String filtersOut, TextBuffer buffer)
    {
        appendTransform(input, optionsOut, propertiesOut, filtersOut, buffer);
    }

    /**
     * The builder takes the current preserveWhitespace and normalizeLineEndings, so these must be
     * set before Transform. For example, "report.xml" is a source, while "<a/>" or any
     * 256-character string is content.
     */
    public void appendTransform(String input, String optionsOut, String propertiesOut, String filtersOut, TextBuffer buffer)
    {
        // short text without markup is treated as a source, anything else as content
        boolean isSource = stringLength(input) < 256 && indexOf(input, "<", 0) < 0;
        TransformBuilder builder = new TransformBuilder();
        builder.configure(optionsOut, propertiesOut, preserveWhitespace, normalizeLineEndings, filtersOut);
        if(isSource)
            builder.setSource(input);
        else
            builder.setContent(input, true);
        buffer.setText(builder.build());
    }

    /**
     * Parts after the third are ignored. filtersArg is not cleared here, so with fewer than three
     * parts it keeps what it held; getProperty passes fresh buffers.
     */
    private void readTransformArgs(TextBuffer typeArg, TextBuffer propertiesArg, TextBuffer filtersArg)
    {
        StringList parts = new StringList();
        typeArg.clear();
        propertiesArg.clear();
        split(transformOptions.getText(), ",", parts);
        if(parts.size() == 0)
            throw new ComponentException(602, "Transform type must not be empty");
        typeArg.setText(parts.get(0));
        if(parts.size() > 1)
            propertiesArg.setText(parts.get(1));
        if(parts.size() > 2)
            filtersArg.setText(parts.get(2));
    }

    /**
     * Defaults: line endings normalized, whitespace not preserved, log level 1, both
     * progress-event flags off, and the position and counters at zero.
     */
    @Override
    public void reset()
    {
        super.reset();
        preserveWhitespace = false;
        normalizeLineEndings = true;
        readFromProgressEvent = false;
        writeToProgressEvent = false;
        strictMode = false;
        ignoreDocType = false;
        logLevel = 1;
        bytePosition = 0L;
        index = 0;
        lineCount = 0;
        charCount = 0;
        setListener(this);
    }

    @Override
    public void handleInput(String s)
    {
        processInput(s);
    }

    @Override
    public String currentText()
    {
        return readText();
    }

    @Override
    public void handleOutput(String s)
    {
        processOutput(s);
    }

    @Override
    public void setStrictMode(boolean enabled)
    {
        strictMode = enabled;
    }

    @Override
    public boolean getStrictMode()
    {
        return strictMode;
    }

    @Override
    public void setIgnoreDocType(boolean enabled)
    {
        ignoreDocType = enabled;
    }

    @Override
    public boolean getIgnoreDocType()
    {
        return ignoreDocType;
    }

    public void emit(String s)
    {
    }

    /**
     * The position is kept in index before process is called with the stored bytePosition; process
     * does nothing here.
     */
    @Override
    public void processAt(int position, int count, boolean flags[])
    {
        index = position;
        process(bytePosition, index, count, flags);
    }

    public void process(long l, int position, int count, boolean flags[])
    {
    }

    public boolean getPreserveWhitespace()
    {
        return preserveWhitespace;
    }

    public void setPreserveWhitespace(boolean enabled)
    {
        preserveWhitespace = enabled;
    }

    public boolean getNormalizeLineEndings()
    {
        return normalizeLineEndings;
    }

    public void setNormalizeLineEndings(boolean enabled)
    {
        normalizeLineEndings = enabled;
    }

    @Override
    public boolean getReadFromProgressEvent()
    {
        return readFromProgressEvent;
    }

    public void setReadFromProgressEvent(boolean enabled)
    {
        readFromProgressEvent = enabled;
    }

    @Override
    public boolean getWriteToProgressEvent()
    {
        return writeToProgressEvent;
    }

    public void setWriteToProgressEvent(boolean enabled)
    {
        writeToProgressEvent = enabled;
    }

    @Override
    public int getLogLevel()
    {
        return logLevel;
    }

    public void setLogLevel(int level)
    {
        logLevel = level;
    }

    /**
     * With logLevel 1, messages at level 0 or 1 reach emit and level 2 is dropped. emit is empty
     * here, so nothing is output unless it is overridden.
     */
    @Override
    public void emitIfWithinLevel(String s, int level)
    {
        if(level <= logLevel)
            emit(s);
    }

    protected boolean preserveWhitespace;
    protected boolean normalizeLineEndings;
    protected boolean readFromProgressEvent;
    protected boolean writeToProgressEvent;
    protected int logLevel;
    protected long bytePosition;
    protected int index;
    protected int lineCount;
    protected int charCount;
    protected boolean ignoreDocType;
    protected boolean strictMode;
}
