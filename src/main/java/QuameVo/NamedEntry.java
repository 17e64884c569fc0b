/*
 * Wraps a node whose value, label and description live in child slots 0, 6 and 7. Setting a null
 * or empty string clears that slot, and reading a missing one gives an empty string.
 */
package QuameVo;

class NamedEntry extends BerNode {
    public NamedEntry() {
        setTag(tagFor(115L));
        setFlags(192);
    }

    public String getValue(boolean numericOnly) {
        BerNode child = getChild(0);

        if ((child != null) && (child.getTagType() != 64)) {
            // These two tag types return raw text, so numericOnly has no effect for them.
            if ((child.getTagType() == 161) || (child.getTagType() == 177)) {
                return (child.getRawText());
            }

            return (child.getText(numericOnly));
        }

        return ("");
    }

    public String getLabel() {
        return (textOf(getChild(6), ""));
    }

    public String getDescription() {
        return (textOf(getChild(7), ""));
    }

    public void setValue(String name) {
        setChild(TextUtil.isNullOrEmpty(name) ? null : createValue(name), 0);
    }

    public void setLabel(String name) {
        setChild(TextUtil.isNullOrEmpty(name) ? null : createString(name), 6);
    }

    public void setDescription(String name) {
        setChild(TextUtil.isNullOrEmpty(name) ? null : createString(name), 7);
    }
}
