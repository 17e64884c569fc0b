package TalleVex;

/**
 * This class wraps a parser that is set up with a fixed configuration and
 * processes input strings with it.
 */
public class ConfiguredParser implements ParserHost {

    private DataParser parser = null;
    private ParserEventListener listener = null;

    /**
     * Default constructor that uses no event listener.
     */
    public ConfiguredParser() {
        this( null );
    }

    /**
     * This constructor creates the parser wrapper using the given event listener.
     *
     * @param listener  The event listener.
     */
    public ConfiguredParser(ParserEventListener listener) {
        this( listener, null );
    }

    /**
     * This constructor creates the parser wrapper using the given event listener
     * and an object that is handed to the parser; this wrapper is used when it is null.
     *
     * @param listener      The event listener.
     * @param uriResolver      The user-provided object that is handed to the parser.
     */
    public ConfiguredParser(ParserEventListener listener, Object uriResolver) {
        // The listener is only stored here and is not passed to the parser.
        this.listener = listener;
        // Settings are applied in order with configuring set to true. A ComponentException from
        // any setter is swallowed, leaving the later settings unapplied, and configuring is
        // cleared after the block.
        try {
            this.parser = new DataParser( this, uriResolver != null ? uriResolver : this );
            this.parser.configuring = true;
            this.parser.setStrictMode( false );
            this.parser.setMode( 0 );
            this.parser.setTimeout( 10000 );
            this.parser.setBufferSize( 1024 );
            this.parser.setInputData( new byte[0] );
            this.parser.setOutputData( new byte[0] );
            this.parser.setOverwrite( false );
            this.parser.setLevel( 1 );
        }
        catch (ComponentException e) {
            // setup errors are ignored
        }
        this.parser.configuring = false;
    }

    /**
     * This method processes a string with the parser.
     *
     * @param  input   The string to be processed.
     *
     * @return the string returned by the parser.
     */
    public String parse(String input) {
        // The checked ComponentException is rethrown unchecked as ComponentRuntimeException, so
        // callers need no throws clause.
        try {
            return this.parser.process( input );
        }
        catch (ComponentException e) {
            throw new ComponentRuntimeException( e );
        }
    }
}
