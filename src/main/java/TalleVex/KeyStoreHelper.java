package TalleVex;

/**
 * <p>The <code>KeyStoreHelper</code> class configures key store settings on a
 * <code>KeyEngine</code> and forwards engine notifications to an optional listener.</p>
 *
 * <p>{@link #setStoreType(String)} accepts the store type names USER, MACHINE, PFXFILE, PFXBLOB,
 * JKSFILE, JKSBLOB, PEMKEY_FILE, PEMKEY_BLOB, PUBLIC_KEY_FILE, PUBLIC_KEY_BLOB, SSHPUBLIC_KEY_BLOB,
 * P7BFILE, P7BBLOB, SSHPUBLIC_KEY_FILE, PPKFILE, PPKBLOB, XMLFILE, XMLBLOB, JWKFILE, JWKBLOB,
 * SECURITY_KEY, BCFKSFILE, BCFKSBLOB, PKCS11 and AUTO.</p>
 *
 * @see EngineListener
 */
public class KeyStoreHelper implements EngineListener {
    // Internal references.
    private KeyEngine engine = null;
    /**
     * With no listener, engine notifications and progress are dropped.
     */
    private KeyStoreListener listener = null;

    public KeyStoreHelper() {
        this(null);
    }

    public KeyStoreHelper(KeyStoreListener listener) {
        this(listener, null);
    }

    /**
     * Constructor
     *
     * @param    listener    Listener that receives notifications; may be null.
     * @param    owner    Owner object of the engine; this helper when null.
     */
    public KeyStoreHelper(KeyStoreListener listener, Object owner) {
        this.listener = listener;
        try {
            // The engine's owner defaults to this helper.
            engine = new KeyEngine(this, (owner == null? this : owner));
            // Set initial property values
            engine.initializing = true;
            // Defaults are set while initializing is on. Because the catch is empty, the flag is
            // cleared afterwards even when a setter throws.
            engine.setStrictMode(false);
            engine.setFlags(2);
            // Initial values are empty arrays and empty strings, not null.
            engine.setCertificateData(new byte[0]);
            engine.setKeyData(new byte[0]);
            engine.setKeyName("");
            engine.setPasswordBytes(new byte[0]);
            engine.setAlias("");
            engine.setCacheEnabled(false);
            engine.setLoggingEnabled(false);
            engine.setValidationEnabled(false);
            engine.setOverwriteEnabled(false);
        } catch (EngineException exception) {
        }
        // Wrap up
        engine.initializing = false;
    }

    /**
     * Sets an empty key.
     */
    public void reset() {
        // Replaces the current key with an empty descriptor. Every method below wraps the checked
        // EngineException in the unchecked EngineRuntimeException.
        try {
            engine.setKey(new KeyDescriptor());
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the key from its store type and location.
     *
     * @param    storeType    Store type
     * @param    keyPath        Key location
     * @param    alias        Key alias
     * @param    password    Key password
     */
    public void setKey(int storeType, String keyPath, String alias, String password) {
        // Arguments are passed in this order: store type, path, alias, password.
        try {
            engine.setKey(new KeyDescriptor(storeType, keyPath, alias, password));
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the key from its store type, location and three further values.
     *
     * @param    storeType    Store type
     * @param    keyPath        Key location
     */
    public void setKeyWithPassword(int storeType, String keyPath, String password, String keyPass, String alias) {
        // The order differs from setKey: password and keyPass come before alias.
        try {
            engine.setKey(new KeyDescriptor(storeType, keyPath, password, keyPass, alias));
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the bytes of the current key from a string.
     *
     * @param    keyBytes        Key data
     */
    public void setKeyBytes(String keyBytes) {
        try {
            // String.getBytes uses the platform default charset, so the same text can give
            // different bytes on different systems.
            this.engine.getCurrentKey().setData(keyBytes.getBytes());
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the string value of the current key.
     *
     * @param    stringValue        Key value as string
     */
    public void setStringValue(String stringValue) {
        try {
            // Acts on whichever key was set last.
            this.engine.getCurrentKey().setValue(stringValue);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the store type of the current key.
     *
     * @param    intValue        Store type as integer
     */
    public void setIntValue(int intValue) {
        try {
            this.engine.getCurrentKey().setStoreType(intValue);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Set the store type from the string
     *
     * @param    stringValue        Store type name
     */
    public void setStoreType(String stringValue) {
        // Names are matched ignoring case. They map to 0 through 23 in the order listed, and AUTO
        // maps to 99. Null or unknown names throw. An error from setIntValue is already unchecked
        // and passes through without being wrapped again.
        try {
            if (stringValue == null) {
                throw new EngineException("The Enum string value can't be null.");
            }
            if (stringValue.equalsIgnoreCase("USER")) {
                this.setIntValue(0);
            } else if (stringValue.equalsIgnoreCase("MACHINE")) {
                this.setIntValue(1);
            } else if (stringValue.equalsIgnoreCase("PFXFILE")) {
                this.setIntValue(2);
            } else if (stringValue.equalsIgnoreCase("PFXBLOB")) {
                this.setIntValue(3);
            } else if (stringValue.equalsIgnoreCase("JKSFILE")) {
                this.setIntValue(4);
            } else if (stringValue.equalsIgnoreCase("JKSBLOB")) {
                this.setIntValue(5);
            } else if (stringValue.equalsIgnoreCase("PEMKEY_FILE")) {
                this.setIntValue(6);
            } else if (stringValue.equalsIgnoreCase("PEMKEY_BLOB")) {
                this.setIntValue(7);
            } else if (stringValue.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                this.setIntValue(8);
            } else if (stringValue.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                this.setIntValue(9);
            } else if (stringValue.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                this.setIntValue(10);
            } else if (stringValue.equalsIgnoreCase("P7BFILE")) {
                this.setIntValue(11);
            } else if (stringValue.equalsIgnoreCase("P7BBLOB")) {
                this.setIntValue(12);
            } else if (stringValue.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                this.setIntValue(13);
            } else if (stringValue.equalsIgnoreCase("PPKFILE")) {
                this.setIntValue(14);
            } else if (stringValue.equalsIgnoreCase("PPKBLOB")) {
                this.setIntValue(15);
            } else if (stringValue.equalsIgnoreCase("XMLFILE")) {
                this.setIntValue(16);
            } else if (stringValue.equalsIgnoreCase("XMLBLOB")) {
                this.setIntValue(17);
            } else if (stringValue.equalsIgnoreCase("JWKFILE")) {
                this.setIntValue(18);
            } else if (stringValue.equalsIgnoreCase("JWKBLOB")) {
                this.setIntValue(19);
            } else if (stringValue.equalsIgnoreCase("SECURITY_KEY")) {
                this.setIntValue(20);
            } else if (stringValue.equalsIgnoreCase("BCFKSFILE")) {
                this.setIntValue(21);
            } else if (stringValue.equalsIgnoreCase("BCFKSBLOB")) {
                this.setIntValue(22);
            } else if (stringValue.equalsIgnoreCase("PKCS11")) {
                this.setIntValue(23);
            } else if (stringValue.equalsIgnoreCase("AUTO")) {
                this.setIntValue(99);
            } else {
                throw new EngineException(
                        "The Enum string value '"
                                + stringValue
                                + "' is invalid.");
            }
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Sets the password of the current key.
     *
     * @param    keyPwdText        Key password
     */
    public void setPassword(String keyPwdText) {
        try {
            this.engine.getCurrentKey().setPassword(keyPwdText);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * The value is passed to the engine without checking.
     */
    public void setFlags(int flags) {
        try {
            this.engine.setFlags(flags);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    public byte[] getOutput() {
        return this.engine.getOutput();
    }

    /**
     * Decoded with the engine's own encoding and stored on the engine, not on the current key.
     */
    public void setEncryptedPassword(String encryptedPasswordEncoded) {
        try {
            // Decode using the engine's encoding
            byte[] encryptedPasswordBytes = TextCodec.decode(encryptedPasswordEncoded, this.engine.getEncoding());
            this.engine.setPasswordBytes(encryptedPasswordBytes);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    /**
     * Get the engine's string value for a key
     *
     * @param    keyId        Value name
     */
    public String getStringValue(String keyId) {
        try {
            return this.engine.getValue(keyId);
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    public void clearState() {
        try {
            engine.clear();
        } catch (EngineException exception) {
            throw new EngineRuntimeException(exception);
        }
    }

    // Notifications forwarded to the listener.
    @Override
    public void notifyEvent(int notificationId, String message) {
        // Forwarded only when a listener was supplied.
        if (listener != null) {
            listener.onNotification(notificationId, message);
        }
    }

    @Override
    public void onProgress(long totalFileSize, int percentComplete) {
        // Same rule as notifications: without a listener, progress is dropped.
        if (listener != null) {
            listener.onProgressChanged(totalFileSize, percentComplete);
        }
    }
}
