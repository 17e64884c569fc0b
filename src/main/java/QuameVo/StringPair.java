/*
 * Holds a key and a value, read in that order as two strings within one record.
 */
package QuameVo;

class StringPair {
    public String key = "";
    public String value = "";

    public void read(RecordReader reader) {
        reader.beginRecord();

        key = reader.readString();
        value = reader.readString();

        reader.endRecord();
    }
}
