package TalleVex;

/**
 * A composite message stage that consists of a header part, a message data part, and a trailer part.
 */
class CompositeMessage extends Stage {
    /**
     * The header part of the composite message.
     */
    HeaderPart headerPart;

    /**
     * The data part of the composite message.
     */
    DataPart dataPart;

    /**
     * The trailer part of the composite message.
     */
    TrailerPart trailerPart;

    /**
     * Instantiates a new composite message.
     */
    public CompositeMessage() {
        headerPart = new HeaderPart();
        dataPart = new DataPart();
        trailerPart = new TrailerPart();

        // Both constructors use the same code, which writeTo emits after all three parts.
        typeCode = 0x30;
    }

    /**
     * Instantiates a new composite message with the given trailer data.
     *
     * @param trailerData Trailer data.
     */
    public CompositeMessage(TrailerData trailerData) {
        headerPart = new HeaderPart();
        dataPart = new DataPart();
        trailerPart = new TrailerPart(trailerData);

        typeCode = 0x30;
    }

    /**
     * Writes the parts of the composite message, followed by its type code, to the stream.
     *
     * @param stream The stream to write to.
     * @throws EngineException If message data is invalid.
     */
    @Override
    public void writeTo(ByteWriter stream)
            throws EngineException {
        // Parts are buffered first, so a part that throws leaves the target stream untouched.
        ByteWriter toStream = new ByteWriter();
        headerPart.writeTo(toStream);
        dataPart.writeTo(toStream);
        trailerPart.writeTo(toStream);
        toStream.writeByte(typeCode);

        stream.write(toStream.toByteArray());
    }

    /**
     * Parses the message from byte data of the sub-messages.
     *
     * @param data   The data to parse.
     * @param offset The offset into the data.
     * @return The offset reached; parsing stops at the first part that is not valid.
     */
    @Override
    protected int parseFrom(byte[] data, int offset) {
        // Each part starts at the offset where the previous one ended. On the first invalid part,
        // that part's end offset is returned and later parts are not parsed.
        int headerSize = headerPart.parse(data, offset);
        if (!headerPart.valid) {
            return headerSize;
        }

        int dataSize = dataPart.parse(data, headerSize);
        if (!dataPart.valid) {
            return dataSize;
        }

        int trailerSize = trailerPart.parse(data, dataSize);
        if (!trailerPart.valid) {
            return trailerSize;
        }

        // finishParse continues from the end of the trailer.
        offset = trailerSize;
        return finishParse(data, offset);
    }
}
