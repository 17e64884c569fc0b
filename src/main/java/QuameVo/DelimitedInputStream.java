/*
 * Splits a byte stream at each occurrence of a delimiter pattern, reading the source through a
 * sliding buffer that starts at 20000 bytes. Reads return data only up to the next delimiter; when
 * the position reaches it, the delimiter bytes are skipped and -2 is returned, so callers loop
 * until a negative result and then tell -2 (delimiter) from -1 (end of stream). findNextDelimiter
 * keeps nextMatch pointing at the next match in the valid bytes. refill compacts unread bytes to
 * the front and tops up from the source, and growBuffer swaps in a larger array when a bulk read
 * would not fit. An IOException from the source is stored and rethrown by the next read.
 */
package QuameVo;

import java.io.IOException;
import java.io.InputStream;

class DelimitedInputStream extends InputStream
{
    private InputStream source;
    private boolean hasMore = true;
    private byte[] delimiter;
    /**
     * Capacity used by refill; growBuffer raises it, so later refills keep the larger size.
     */
    private int bufferSize = 20000;
    /**
     * Bytes taken from the source so far, combined with validEnd and position to give an absolute
     * offset.
     */
    private int totalRead = 0;
    private int position = 0;
    /**
     * Buffer index of the next match, or validEnd + 1 when the buffer holds none; it starts past
     * the empty buffer so no match is seen before the first search.
     */
    private int nextMatch = 20001;
    /**
     * validEnd - delimiter.length + 1: past this index a whole delimiter no longer fits in the
     * valid bytes. Starting at 0 makes the very first read trigger a refill.
     */
    private int searchLimit = 0;
    /**
     * One past the last valid byte in buffer.
     */
    private int validEnd = 0;
    private byte[] buffer = new byte[20000];
    IOException error = null;
    private boolean delimiterFound = false;
    /**
     * When true, findNextDelimiter accepts a match only if it is followed by '-', CR, LF, space or
     * tab.
     */
    private boolean checkBoundary = false;

    DelimitedInputStream(InputStream source, byte[] delimiter) {
        this.source = source;
        this.delimiter = delimiter;
    }

    /**
     * Searches the valid bytes from position with dma.a, whose -1 result means no match. With
     * checkBoundary set, a match followed by any other byte is skipped and the search resumes just
     * after it. A match whose following index lies outside the array is accepted without that
     * check.
     */
    private void findNextDelimiter() {
        this.searchLimit = this.validEnd - this.delimiter.length + 1;
        int from = this.position;

        int matchIndex;
        do
        {
            matchIndex = dma.a(this.buffer, this.delimiter, from, this.validEnd);

            // With boundary checking, a match only counts when followed by '-', CR, LF, space or tab
            if (checkBoundary && matchIndex != -1 && buffer.length > matchIndex + delimiter.length)
            {
                byte b = buffer[matchIndex + delimiter.length];
                if (b == '-' || b == '\r' || b == '\n' || b == ' ' || b == '\t')
                    break;
                from = matchIndex + delimiter.length;
            }
            else
            {
                break;
            }
        }
        while (true);

        // With no match, nextMatch lies past the valid bytes, so read treats everything up to
        // searchLimit as plain data.
        this.nextMatch = matchIndex != -1 ? matchIndex : this.validEnd + 1;
    }

    public void setCheckBoundary(boolean checkBoundary){
        this.checkBoundary = checkBoundary;
    }

    /**
     * Refills first when fewer than delimiter.length unread bytes remain, so the new search can
     * see a full match at the current position.
     */
    public void setDelimiter(byte[] newDelimiter) {
        delimiterFound = false;
        delimiter = newDelimiter;

        if(position + delimiter.length > validEnd)
            refill();

        findNextDelimiter();
    }

    /**
     * Moves the unread bytes from position to validEnd to index 0, then reads into the space after
     * them. Example: with validEnd 20000 and position 19990, 10 bytes move to the front and up to
     * 19990 new bytes follow. nextMatch still refers to the old layout, so each caller runs
     * findNextDelimiter afterwards.
     */
    private void refill() {
        int remaining = this.validEnd - this.position;
        System.arraycopy(this.buffer, this.position, this.buffer, 0, remaining);
        this.searchLimit -= this.position;
        this.position = 0;
        try {
            int read = this.source.read(this.buffer, remaining, this.bufferSize - remaining);
            // Once the source returns -1, read and the bulk read only drain the remaining buffer
            // and no longer test for delimiters.
            this.hasMore = read != -1;
            if (read == -1) {
                read = 0;
            }

            this.validEnd = remaining + read;
            this.totalRead += read;
        } catch (IOException e) {
            // Kept rather than thrown here; the next read call throws it.
            this.error = e;
        }
    }

    /**
     * Works like refill but copies into a new array of newSize, which also becomes bufferSize for
     * later refills.
     */
    private void growBuffer(int newSize) {
        int remaining = this.validEnd - this.position;
        byte[] oldBuffer = this.buffer;
        this.bufferSize = newSize;
        this.buffer = new byte[newSize];
        System.arraycopy(oldBuffer, this.position, this.buffer, 0, remaining);
        this.position = 0;
        try {
            int read = this.source.read(this.buffer, remaining, newSize - remaining);
            this.hasMore = read != -1;
            if (read == -1) {
                read = 0;
            }

            this.validEnd = remaining + read;
            this.totalRead += read;
        } catch (IOException e) {
            this.error = e;
        }
    }

    // Returns -2 when a delimiter has been consumed
    @Override
    public int read() throws IOException {
        if (this.error != null) {
            throw this.error;
        } else if (!this.hasMore) {
            return this.position < this.validEnd ? this.buffer[this.position++] & 255 : -1;
        } else if (this.position == this.nextMatch) {
            this.position += this.delimiter.length;
            this.findNextDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.position >= this.searchLimit) {
            this.refill();
            this.findNextDelimiter();
            return this.read();
        } else {
            return this.buffer[this.position++] & 255;
        }
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        if (this.error != null) {
            throw this.error;
        } else if (!this.hasMore) {
            // Takes the smaller of the request and the bytes left; zero bytes left means end of
            // stream, -1.
            int count = length < this.validEnd - this.position ? length : this.validEnd - this.position;
            if (count == 0) {
                return -1;
            } else {
                System.arraycopy(this.buffer, this.position, target, offset, count);
                this.position += count;
                return count;
            }
        } else if (this.position == this.nextMatch) {
            this.position += this.delimiter.length;
            this.findNextDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.position + length >= this.nextMatch && this.nextMatch < this.validEnd) {
            int count = this.nextMatch - this.position;
            System.arraycopy(this.buffer, this.position, target, offset, count);
            this.position = this.nextMatch;
            return count;
        } else if (this.position + length + this.delimiter.length > this.validEnd) {
            this.growBuffer(length + this.delimiter.length);
            this.findNextDelimiter();
            return this.read(target, offset, length);
        } else if (this.position + length > this.searchLimit) {
            this.refill();
            this.findNextDelimiter();
            return this.read(target, offset, length);
        } else {
            System.arraycopy(this.buffer, this.position, target, offset, length);
            this.position += length;
            return length;
        }
    }

    /**
     * Gathers the bytes up to the next delimiter or end of stream, since any negative read stops
     * the loop, then hands them to decoder.y. An IOException becomes a vla.
     */
    public String readString(tla decoder) throws vla {
        byte[] chunk = new byte[20000];
        dma output = new dma();

        try {
            int read;
            while ((read = this.read(chunk)) >= 0) {
                output.c(chunk, 0, read);
            }

            return decoder.y(output.c());
        } catch (IOException e) {
            throw new vla(e);
        }
    }

    /**
     * Same loop as readString, returning the raw bytes up to the next delimiter or end of stream.
     */
    public byte[] readBytes() throws vla {
        byte[] chunk = new byte[20000];
        dma output = new dma();

        try {
            int read;
            while ((read = this.read(chunk)) >= 0) {
                output.c(chunk, 0, read);
            }

            return output.c();
        } catch (IOException e) {
            throw new vla(e);
        }
    }

    /**
     * Source offset of the next byte to be returned: bytes taken from the source minus those still
     * unread. Example: 30000 taken, validEnd 10000 and position 4000 give 24000.
     */
    long getPosition() {
        return totalRead - (validEnd - position);
    }

    long getTotalRead() {
        return totalRead;
    }

    /**
     * Consumes the rest of the current part and reports whether it ended at a delimiter (-2)
     * rather than at end of stream (-1); an IOException becomes vla 305.
     */
    boolean reachedDelimiter() throws vla {
        byte[] chunk = new byte[20000];
        int read;

        try {
            while ((read = read(chunk)) >= 0);
        } catch (IOException e) {
            throw new vla(305, "Could not read file.");
        }

        return read == -2;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }
}
