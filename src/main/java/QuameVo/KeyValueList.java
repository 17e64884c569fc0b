/*
 * Holds two separate lookup tables, a text buffer, an enabled flag and an index. Each table is a
 * pair of parallel string lists, where entry i of the key list belongs to entry i of the value
 * list. Lookups scan in order and report a hit by writing into a TextBuffer the caller passes in.
 * Callers add pairs first and then query; reset empties everything.
 */
package QuameVo;

class KeyValueList {
    private StringList keys = new StringList();
    private StringList values = new StringList();
    private StringList altKeys = new StringList();
    private StringList altValues = new StringList();
    private TextBuffer buffer = new TextBuffer();
    private boolean enabled;
    private int index;

    public KeyValueList() {
        reset();
    }

    public void reset() {
        keys.clear();
        values.clear();
        altKeys.clear();
        altValues.clear();
        buffer.clear();
        enabled = false;
        // After reset, enabled is false and index is -1, the same state a new instance starts in.
        index = -1;
    }

    public String getBuffer() {
        return (buffer.getText());
    }

    public void setBuffer(String value) {
        buffer.setText(value);
    }

    public boolean isEnabled() {
        return (enabled);
    }

    public void setEnabled(boolean value) {
        this.enabled = (value);
    }

    /**
     * Keys are appended without a duplicate check, so for a repeated key the lookups return the
     * value of its first occurrence.
     */
    public void addPair(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void addAltPair(String variant, String value) {
        altKeys.add(variant);
        altValues.add(value);
    }

    public boolean findValue(String key, TextBuffer value) {
        return (findIn(keys, values, key, value));
    }

    public static boolean findIn(StringList keys, StringList values, String key, TextBuffer value) {
        TextBuffer canonicalKey = new TextBuffer();

        canonicalKey.setText(key);

        // The first matching key wins. On a miss, value is left untouched and false is returned,
        // so callers must check the result before they read value.
        for (int i = 0; i < keys.size(); i++) {
            if (canonicalKey.equals(keys.get(i))) {
                value.setText(values.get(i));

                return (true);
            }
        }

        return (false);
    }

    public boolean findAlt(String key, TextBuffer value) {
        TextBuffer canonicalKey = new TextBuffer();

        canonicalKey.setText(key);

        for (int i = 0; i < altKeys.size(); i++) {
            if (canonicalKey.equals(altKeys.get(i))) {
                value.setText(altValues.get(i));

                return (true);
            }
        }

        return (false);
    }

    // Compares the keys with everything up to the first ':' removed.
    public boolean findAltIgnoringPrefix(String key, TextBuffer value) {
        TextBuffer canonicalKey = new TextBuffer();
        TextBuffer altKey = new TextBuffer();
        int index;

        // Example: "ns:a:b" compares as "a:b". It matches the alternative key "x:a:b" but not "a",
        // because only the text up to the first ':' is dropped.
        canonicalKey.setText(key);
        index = canonicalKey.indexOf(":");

        if (index >= 0) {
            canonicalKey.deleteFirst(index + 1);
        }

        for (int i = 0; i < altKeys.size(); i++) {
            altKey.setText(altKeys.get(i));
            index = altKey.indexOf(":");

            if (index >= 0) {
                altKey.deleteFirst(index + 1);
            }

            if (canonicalKey.equals(altKey.getText())) {
                value.setText(altValues.get(i));

                return (true);
            }
        }

        return (false);
    }

    public int getIndex() {
        return (index);
    }

    public void setIndex(int value) {
        this.index = (value);
    }

    public void copyKeys(StringList keys) {
        copyKeysTo(keys, false);
    }

    public void copyMissingValues(StringList keys) {
        // Adds this list's values, not its keys, when the target lacks them. Each add is seen by
        // the next indexOf, so a repeated value is added once.
        for (int i = 0; i < values.size(); i++) {
            if (keys.indexOf(values.get(i)) == -1) {
                keys.add(values.get(i));
            }
        }
    }

    public void copyKeysTo(StringList keys, boolean unique) {
        for (int i = 0; i < this.keys.size(); i++) {
            // With unique set to false, every key is appended, duplicates included.
            if (!(unique) || (keys.indexOf(this.keys.get(i)) == -1)) {
                keys.add(this.keys.get(i));
            }
        }
    }

    public void copyAltKeys(StringList keys) {
        for (int i = 0; i < altKeys.size(); i++) {
            keys.add(altKeys.get(i));
        }
    }

    @Override
    public String toString() {
        TextBuffer text = new TextBuffer();

        // The result is the buffer text, then ": ", then the key list's string form; values are
        // left out.
        text.setText(buffer.toString());
        text.append(": ");
        text.append(keys.toString());

        return (text.toString());
    }
}
