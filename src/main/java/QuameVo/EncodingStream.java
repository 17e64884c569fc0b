/*
 * Streams bytes through a BlockEncoder and hands the encoded output to an optional DataSink.
 * transform works from a state value. The first call creates the encoder and switches to reading.
 * Later calls drain read() into the encoder. State 1 flushes once and then moves to a state in
 * which calls do nothing.
 */
package QuameVo;

class EncodingStream
    extends StreamProcessor
    implements EncoderOutput {

  public EncodingStream(final int blockSize) {
    this.blockSize = blockSize;
    state = 0;
    buffer = new ByteQueue();
    init();
  }

  public void setSink(final DataSink sink) {
    this.sink = sink;
  }

  @Override
  public int transform (final byte[] data, final int offset, final int length)
    throws ComponentException {
    try {
      switch (state) {

        case 0:
          state = 3;
          // The last argument is the call's length, or 4096 when the length is zero or negative.
          encoder = new BlockEncoder(null, blockSize, this, (length > 0 ? length : 4096));
          break;

        case 1:
          if (encoder == null) {
            encoder = new BlockEncoder(null, blockSize, this, length);
          }
          encoder.flush();

          state = 2;
          return 0;

        case 3:
          break;

        default:
          return 0;
      }

      if (atEnd()) {
        return 0;
      }

      for (; ; ) {
        final int value = read();
        if (value == -1) {
          break;
        }
        encoder.write(value);
      }
      return 0;
    }
    catch (final Exception e) {
      // Every exception in the try block, including one from flush in state 1, becomes the same
      // code 104, and the original exception is not attached.
      throw new ComponentException(104, "Error encoding data.");
    }
  }

  @Override
  public void onEncoded(final byte[] data, final int offset, final int length) {
    if (sink != null) {
      try {
        // Errors from the sink end the encoding, which transform reports as error 104.
        sink.accept(data, offset, length);
      }
      catch (final Exception e) {
        throw new RuntimeException(e);
      }
    }
    totalOut += length;
  }

  private DataSink sink = null;
  private BlockEncoder encoder = null;
  private int blockSize = 16;

}
