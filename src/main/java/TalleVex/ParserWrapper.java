package TalleVex;

/**
 * This class wraps a parser and forwards each event it fires to the listener
 * passed in the constructor, if there is one.
 */
public class ParserWrapper implements ParserCallback {

    private MarkupParser parser = null;
    private ParserListener listener = null;

    /**
     * Default constructor that uses no event listener.
     */
    public ParserWrapper() {
        this( null );
    }

    /**
     * This constructor creates the parser wrapper using the given event listener.
     *
     * @param listener  The event listener callback implementation that will catch any events during parsing.
     */
    public ParserWrapper(ParserListener listener) {
        this( listener, null );
    }

    /**
     * This constructor creates the parser wrapper using the given event listener
     * and an object that is handed to the parser; this wrapper is used when it is null.
     *
     * @param listener      The event listener callback implementation that will catch any events during parsing.
     * @param uriResolver   The user-provided object that is handed to the parser.
     */
    public ParserWrapper(ParserListener listener, Object uriResolver) {
        // The listener may be null. Every callback below checks it and drops the event when it is.
        this.listener = listener;
        try {
            // Setters run with configuring set to true. A ComponentException from any of them is
            // swallowed, so the later settings are skipped, and configuring is cleared after the
            // block.
            this.parser = new MarkupParser( this, uriResolver != null ? uriResolver : this );
            this.parser.configuring = true;
            this.parser.setStrictMode( false );
            this.parser.setMode( 0 );
            this.parser.setPrefix( "" );
            this.parser.setSuffix( "" );
        }
        catch (ComponentException e) {
            // setup errors are ignored
        }
        this.parser.configuring = false;
    }

    /**
     * This method processes a string with the parser.
     *
     * @param  buffer  The string to be processed.
     *
     * @return the string returned by the parser.
     */
    public String unescape(String buffer) {
        // The checked ComponentException is rethrown unchecked as ComponentRuntimeException, so
        // callers need no throws clause.
        try {
            return this.parser.process( buffer );
        }
        catch (ComponentException e) {
            throw new ComponentRuntimeException( e );
        }
    }

    /**
     * Each callback passes its arguments to the matching listener method unchanged and in the same
     * order.
     */
    @Override
    public void elementStarted(String name, String systemID, int vector, String baseSystemID) {
        if (this.listener != null)
            this.listener.onElementStarted( name, systemID, vector, baseSystemID );
    }

    @Override
    public void entityEvaluated(String name, String data, String data2) {
        if (this.listener != null)
            this.listener.onEntityEvaluated( name, data, data2 );
    }

    @Override
    public void documentEnded() {
        if (this.listener != null)
            this.listener.onDocumentEnded();
    }

    @Override
    public void elementEnded(String string1, String string2, int vector, String baseSystemID) {
        if (this.listener != null)
            this.listener.onElementEnded( string1, string2, vector, baseSystemID );
    }

    /**
     * Listener method names differ from the callback names: errorOccurred goes to onError, and
     * declarationRead goes to onDeclaration.
     */
    @Override
    public void errorOccurred(int textlength, String text) {
        if (this.listener != null)
            this.listener.onError( textlength, text );
    }

    @Override
    public void prefixMapped(String data, String data2) {
        if (this.listener != null)
            this.listener.onPrefixMapped( data, data2 );
    }

    @Override
    public void declarationRead(String string1, String string2, String string3, String string4) {
        if (this.listener != null)
            this.listener.onDeclaration( string1, string2, string3, string4 );
    }

    @Override
    public void sectionRead(String string1, String string2, String string3) {
        if (this.listener != null)
            this.listener.onSection( string1, string2, string3 );
    }

    @Override
    public void attributeRead(String string1, String string2, String string3) {
        if (this.listener != null)
            this.listener.onAttribute( string1, string2, string3 );
    }

    @Override
    public void textRead(String string1) {
        if (this.listener != null)
            this.listener.onText( string1 );
    }

    @Override
    public void instructionRead(String string1, String string2, String string3, String string4) {
        if (this.listener != null)
            this.listener.onInstruction( string1, string2, string3, string4 );
    }

    /**
     * Parameter names do not match their types. The eight values are forwarded in their declared
     * order.
     */
    @Override
    public void nodeRead(int string1, String string2, int string3, String string4, String string5, String string6, String string7, int depth) {
        if (this.listener != null)
            this.listener.onNode( string1, string2, string3, string4, string5, string6, string7, depth );
    }
}
