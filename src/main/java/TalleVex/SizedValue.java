/*
 * Value pair of a mime type and extra info, marked with kind 3.
 */
package TalleVex;

public class SizedValue extends ValuePair {
  public SizedValue(Object mimeType, Object extraInfo) {
    super(mimeType, extraInfo);
    setKind(3);
  }
}
