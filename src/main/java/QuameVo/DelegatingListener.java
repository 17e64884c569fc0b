/*
 * Implements the nua callbacks by passing each one on to an optional fpe listener, and also owns a
 * cw connection through which commands and queries are sent. The constructor builds the connection
 * with this object as its first argument and either the given owner or this object as the second.
 * It then applies a fixed series of settings while the connection's bW flag is held true. Each
 * callback checks the listener for null first, so with no listener every event is dropped quietly.
 * The send and query methods rethrow any vla from the connection wrapped in an mre.
 */
package QuameVo;

public class DelegatingListener implements nua
{
    /**
     * Assigned in the three-argument constructor; sendCommand, sendCodedCommand and query all go
     * through it.
     */
    private cw connection = null;
    /**
     * May be null, in which case every callback below does nothing.
     */
    private fpe listener = null;

    /**
     * Chains down to the three-argument constructor with no listener and no owner, so the
     * connection is built with this object as its owner.
     */
    public DelegatingListener() {
        this(null);
    }

    public DelegatingListener(fpe listener) {
        this(listener, null);
    }

    /**
     * A null owner is replaced by this object, so the cw always receives a non-null second
     * argument.
     */
    public DelegatingListener(fpe listener, Object owner) {
        this.listener = listener;
        try {
            this.connection = new cw(this, owner == null ? this : owner);

            // bW stays true while the settings below are applied and is set back to false after
            // the try block.
            this.connection.bW = true;
            this.connection.e(false);
            this.connection.g_(0);
            this.connection.d("");
            this.connection.t(0);
            this.connection.m(0);
            this.connection.c(true);

            this.connection.n(2);

            this.connection.o(0);

            this.connection.q(0);
            this.connection.e("");
            this.connection.f("");
            this.connection.G(0);

            this.connection.c(3);
            this.connection.i(60);
        }catch (vla e){}
        // Sits outside the try, so bW ends false even when one of the setting calls throws the vla
        // that the catch above swallows.
        connection.bW = false;
    }

    /**
     * Wraps the text in a jr and hands it to the connection's a method; the original vla is kept
     * as the argument of the mre.
     */
    public void sendCommand(String command) {
        try {
            this.connection.a(new jr(command));
        } catch (vla e) {
            throw new mre(e);
        }
    }

    /**
     * Same path as sendCommand, but the jr is built from a numeric code and three strings.
     */
    public void sendCodedCommand(int code, String name, String value, String detail) {
        try {
            this.connection.a(new jr(code, name, value, detail));
        } catch (vla e) {
            throw new mre(e);
        }
    }

    /**
     * Returns the connection's aU result for the command unchanged.
     */
    public String query(String command) {
        try {
            return this.connection.aU(command);
        } catch (vla e) {
            throw new mre(e);
        }
    }

    /**
     * Apart from b_, each callback below forwards its exact arguments to the listener method of
     * the same name and signature, and only when a listener is set.
     */
    @Override
    public void a(String source, String state, String message, int code, String detail) {
        if (this.listener != null) {
            this.listener.a(source, state, message, code, detail);
        }

    }

    @Override
    public void a(int code, String message) {
        if (this.listener != null) {
            this.listener.a(code, message);
        }

    }

    @Override
    public void a(String source, int code, String message) {
        if (this.listener != null) {
            this.listener.a(source, code, message);
        }

    }

    @Override
    public void b(int code, String message) {
        if (this.listener != null) {
            this.listener.b(code, message);
        }

    }

    @Override
    public void c(int code, String message) {
        if (this.listener != null) {
            this.listener.c(code, message);
        }

    }

    @Override
    public void a(int code, String name, int size, String type, String label, byte[] data) {
        if (this.listener != null) {
            this.listener.a(code, name, size, type, label, data);
        }

    }

    @Override
    public void a(String name, String value, String detail) {
        if (this.listener != null) {
            this.listener.a(name, value, detail);
        }

    }

    @Override
    public void a(int code, String name, String value) {
        if (this.listener != null) {
            this.listener.a(code, name, value);
        }

    }

    @Override
    public void a(int code, String name, int size, String type) {
        if (this.listener != null) {
            this.listener.a(code, name, size, type);
        }

    }

    @Override
    public void b(int code, String name, int size, String type) {
        if (this.listener != null) {
            this.listener.b(code, name, size, type);
        }

    }

    @Override
    public void a(int code, String name, int size, String type, boolean[] flags) {
        if (this.listener != null) {
            this.listener.a(code, name, size, type, flags);
        }

    }

    @Override
    public void d(int code, String message) {
        if (this.listener != null) {
            this.listener.d(code, message);
        }

    }

    @Override
    public void e(int code, String message) {
        if (this.listener != null) {
            this.listener.e(code, message);
        }

    }

    @Override
    public void a(byte[] data, String name, String type, String label, boolean[] flags) {
        if (this.listener != null) {
            this.listener.a(data, name, type, label, flags);
        }

    }

    /**
     * Forwarded to the listener's a(String), not to a method named b_.
     */
    @Override
    public void b_(String message) {
        if (this.listener != null) {
            this.listener.a(message);
        }

    }

    @Override
    public void a(String name, String type, String schema, String catalog, String label) {
        if (this.listener != null) {
            this.listener.a(name, type, schema, catalog, label);
        }

    }
}
