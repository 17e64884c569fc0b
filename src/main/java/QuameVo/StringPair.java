package QuameVo;

class StringPair {
    public String key = "";
    public String value = "";

    public void read(RecordReader response) {
        // Key is read before value inside one record, so the writer must use the same order.
        response.beginRecord();

        key = response.readString();
        value = response.readString();

        response.endRecord();
    }
}
