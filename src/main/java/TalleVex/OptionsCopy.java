/*
 * Clones an OptionSet by building a new OptionsCopy and setting each property from this instance's
 * getters. Only the entries pass through CopyUtil.copy; every other value is handed over exactly
 * as its getter returns it.
 */
package TalleVex;

public class OptionsCopy extends OptionSet {
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        OptionsCopy copy = new OptionsCopy();
        copy.setKind(getKind());
        copy.setFlags(getFlags());
        copy.setStyle(getStyle());

        copy.setLevel(getLevel());
        copy.setLimit(getLimit());
        copy.setSize(getSize());
        copy.setScale(getScale());

        copy.setSource(getSource());
        copy.setEntries(CopyUtil.copy(getEntries()));
        copy.setFormat(getFormat());
        copy.setVersion(getVersion());
        copy.setLabel(getLabel());
        copy.setPrefix(getPrefix());
        copy.setSuffix(getSuffix());
        copy.setTarget(getTarget());
        copy.setPriority(getPriority());
        copy.setTag(getTag());
        return copy;

    }
}
