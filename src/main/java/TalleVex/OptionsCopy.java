package TalleVex;

public class OptionsCopy extends OptionSet {
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A new instance is filled field by field instead of calling super.clone(), so any
        // property not copied here is lost in the clone. Only entries go through CopyUtil.copy.
        OptionsCopy obj = new OptionsCopy();
        obj.setKind(getKind());
        obj. setFlags(getFlags());
        obj. setStyle(getStyle());

        obj. setLevel(getLevel());
        obj. setLimit(getLimit());
        obj. setSize(getSize());
        obj. setScale(getScale());

        obj. setSource(getSource());
        obj. setEntries(CopyUtil.copy(getEntries()));
        obj. setFormat(getFormat());
        obj. setVersion(getVersion());
        obj. setLabel(getLabel());
        obj. setPrefix(getPrefix());
        obj. setSuffix(getSuffix());
        obj. setTarget(getTarget());
        obj. setPriority(getPriority());
        obj. setTag(getTag());
        return obj;

    }
}
