package QuameVo;

import java.util.Vector;

/**
 * This is a holder class for either a SEQUENCE OF General names or
 * an OtherName.
 */
class ResultHolder {

  /**
   * The SEQUENCE OF GeneralNames if this Result has one or null
   * otherwise.
   */
  public Vector<GeneralName> names = null;

  /**
   * The OtherName holder object.
   */
  public OtherName other = null;

  /**
   * Decodes either value; tag 160 selects the OtherName.
   * @param is the DER input stream to decode from.
   */
  public void decode (DerInputStream is) {

    // Each call sets only one of names or other; the other keeps its earlier value. Any tag other
    // than 160 is read as a GeneralName sequence.
    if (is.currentTag() == 160) {
      other = new OtherName();
      other.decode(is,
                   160);
    }
    else {
      names = new Vector<GeneralName>();
      GeneralName.decodeSequence(is,
                                 names);
    }
  }
}
