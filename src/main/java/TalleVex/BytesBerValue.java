/*
 * BER value with tag 3 that writes its raw bytes through the encoder.
 */
package TalleVex;

class BytesBerValue extends BerValue {
    public BytesBerValue() {
        tag = 3;
    }   
    public BytesBerValue(byte [] value) {
        tag = 3;
        data = value;
    }
    //encode
    @Override
    public void encode(BerEncoder encoder) throws ComponentException {
        // Data must be non-empty with a first byte of at most 7, otherwise encoding fails with
        // code 445.
        if(data == null || data.length == 0 || data[0] > 7)
            throw new ComponentException(445, "Error encoding.");
        encoder.writeBytes(data, tag);
    }
}
