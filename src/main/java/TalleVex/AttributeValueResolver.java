/*
 * Turns an attribute's values into one string: a single non-null value is returned, while several
 * values or a missing or null value raise an rsb:evaluation error.
 */
package TalleVex;

class AttributeValueResolver implements ValueResolver {
    @Override
    public String resolve(String[] values, String[] subNames) throws ProviderException {
        // Checked before emptiness, so any array of two or more values fails even if its first
        // value is set.
        if (values.length > 1) {
            throw ScriptErrors.create(
                "rsb:evaluation",
                "An array was accessed as a value. Use name# to get the count, or name#1 to reference a value.",
                new Object[0]);
        }
        else if(values.length > 0 && values[0] != null){
            return values[0];
        }
        else{
            throw ScriptErrors.create("rsb:evaluation", 
                "The value of the attribute could not be accessed: The attribute does not exist.",
                new Object[0]);
        }
    }
}
