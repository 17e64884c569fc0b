/*
 * Writes a result set to the session output as a series of packets. First comes a header with the
 * column count, then one definition per column and a packet built from zeros and the streaming
 * flag. The rows follow, then an error packet if a row failed, then that same zero-valued packet
 * again, counting the rows sent. a() runs the stream and always calls the result set's b() in its
 * finally block. A jse is reported to the listener and written out through an nlc built from it,
 * while any other exception is rethrown as a RuntimeException.
 */
package QuameVo;

import java.nio.charset.Charset;

final class ResultStreamer extends tmc
{
    private final blc resultSet;
    private final boolean streaming;
    private final qfc listener;
    /**
     * Rows written, returned by b(). In the loop that tests rows.d(), a row that fails conversion
     * is still counted, because the increment sits in finally.
     */
    private long rowCount;

    public ResultStreamer(qfc listener, wmc session, blc resultSet, boolean streaming) {
        super(session);
        this.listener = listener;
        this.resultSet = resultSet;
        this.streaming = streaming;
        this.rowCount = 0L;
    }

    @Override
    public void a() throws RuntimeException {
        try {
            this.streamResult(this.resultSet, this.streaming, this.a.b());
        } catch (jse e) {
            if (this.listener != null) {
                this.listener.a(0, this.a.q(), pac.a(e));
            }

            new nlc(this.a, sre.f.a(jzb.a(e))).a();
        } catch (Exception e) {
            throw new RuntimeException(jzb.a(e), e);
        } finally {
            this.resultSet.b();
        }
    }

    protected void streamResult(blc rows, boolean streaming, Charset charset) throws Exception {
        Exception error = null;
        anc output = this.a.d();
        zre packet = new zre();
        byte[] header = jmc.a(packet, this.a.h(), rows.h(), null);
        output.a(header, 0, header.length);
        // packet.c() runs after each packet is written, before the same zre builds the next one.
        packet.c();
        jmc.a converter = new jmc.a(charset);

        for (int column = 0; column < rows.h(); ++column) {
            vcc columnInfo = rows.b(column);
            String tableName = rows.e();
            // When rows.f() is true, each column takes its table name from its own entry in
            // rows.a().k() instead of the shared rows.e().
            if (rows.f()) {
                tableName = rows.a().k()[column].d();
            }

            byte[] definition = jmc.a(packet, this.a.h(), columnInfo, tableName, false, charset);
            output.a(definition, 0, definition.length);
            packet.c();
        }

        byte[] chunk = jmc.a(packet, this.a.h(), 0, 0, streaming);
        output.a(chunk, 0, chunk.length);
        packet.c();
        int bufferSize = this.a.f().d.a(hnc.b, jmc.a);
        rmc rowBuffer = new rmc(bufferSize, this.a);
        // rows.c() selects a loop that runs while the session's p() and rows.d() both hold;
        // otherwise rows are written by index up to rows.i().
        if (rows.c()) {
            while (this.a.p() && rows.d()) {
                rowBuffer.a(this.a.h());

                // A failing row ends the loop, but finally still flushes what the row buffer
                // holds. The error is sent as its own packet after the rows rather than being
                // thrown.
                try {
                    jmc.a(rowBuffer, rows, -1, charset, converter);
                } catch (Exception e) {
                    if (this.listener != null) {
                        this.listener.a(0, this.a.q(), xff.a(e));
                    }

                    error = e;
                    break;
                } finally {
                    output.a(rowBuffer.b(), 0, rowBuffer.a());
                    rowBuffer.c();
                    ++this.rowCount;
                }
            }
        } else {
            for (int row = 0; row < rows.i(); ++row) {
                rowBuffer.a(this.a.h());
                jmc.a(rowBuffer, rows, row, charset);
                output.a(rowBuffer.b(), 0, rowBuffer.a());
                rowBuffer.c();
            }

            // Set once from i(), since this branch writes every row.
            this.rowCount = rows.i();
        }

        // Report a failure that occurred while streaming rows
        if (error != null) {
            byte[] errorPacket = jmc.a(this.a.h(), new sre(1049, "42000", xff.a(error)), this.a.b());
            output.a(errorPacket, 0, errorPacket.length);
        }

        byte[] trailer = jmc.a(packet, this.a.h(), 0, 0, streaming);
        output.a(trailer, 0, trailer.length);
    }

    @Override
    public long b() {
        return this.rowCount;
    }
}
