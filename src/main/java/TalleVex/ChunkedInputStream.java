/*
 * Decodes a chunked body one byte at a time from the wrapped stream. read() switches between
 * parsing a hexadecimal size line and returning that many data bytes. The data bytes come first
 * from a buffer filled by one bulk read, then straight from the source. position, chunkPos,
 * chunkLength and chunkBuffer carry this state between calls. A zero size or the end of the source
 * sets eof, and after that every read returns -1.
 */
package TalleVex;

import java.io.IOException;
import java.io.InputStream;

class ChunkedInputStream extends InputStream
{
	private int position = 0;
	private InputStream source = null;
	private long chunkLength = 0;
	private long chunkPos = 0;
	private boolean eof = false;
	private byte[] chunkBuffer = null;
	private static final int BUFFER_SIZE = 8192;
	
	public ChunkedInputStream(InputStream input)
    {
		source = input;
	}
	
	/**
	 * Returns the buffered byte at chunkPos while one remains. Once chunkPos passes the buffer, it
	 * drops the buffer and reads from the source, so the caller must advance chunkPos itself.
	 */
	private int nextByte() throws IOException
    {
		if( chunkBuffer == null || chunkPos >= chunkBuffer.length )
        {
			chunkBuffer = null;
			return source.read();
		}
        else
        {
			return (int)chunkBuffer[(int)chunkPos] & 0xFF;
		}
	}
	
	@Override
	public int read() throws IOException
    {
		if( eof == true )
        {
			return -1;
		}
		
		// position 0 reads a chunk header, position 1 returns bytes of the current chunk
		while(true)
		{
			switch(position)
	        {
				case 0:
					String data = "";
					while(true)
					{
						int ch = nextByte();
						if( ch == -1 )
	                    {
							eof = true;
							return -1;
						}
	                    else if( ch == '\r' )
	                    {
							// The byte after the carriage return is taken as the line feed of the
							// CRLF pair and discarded.
							if( nextByte() != '\n')
							{
							}
							
							break;
						}
						else if(ch == '\n')
	                    {
							continue;
						}

						data += (char) ch;
					}
					
					// Example: the line "1A" gives 26, so 26 data bytes follow before the trailing
					// CRLF.
					chunkLength = ByteUtil.parseHexLong(data);
					
					if( chunkLength < 0 )
					{
						throw new IOException("Invalid chunk length: " + data);
					}
					
					if( chunkLength == 0 )
					{
						eof = true;
						chunkBuffer = null;
						return -1;
					}
					
					chunkPos = 0;
					// bytes of the chunk beyond the buffer are read straight from the source
					chunkBuffer = new byte[(int) Math.min(chunkLength, (long) BUFFER_SIZE)];
					
					// One read may return fewer bytes than asked. Trimming the buffer to rlen
					// makes nextByte switch to the source at the right offset.
					int rlen = source.read(chunkBuffer);
					if( rlen <= 0 )
	                {
						chunkBuffer = null;
					}
	                else if( rlen != chunkBuffer.length )
	                {
						chunkBuffer = ByteUtil.copyRange(chunkBuffer, 0, rlen);
					}
					
					position = 1;
					break;
					
				case 1:
					// Once chunkLength bytes have been returned, the CRLF after the data is
					// skipped and the loop goes back to parse the next size line.
					if( chunkPos >= chunkLength )
	                {
						chunkBuffer = null;
						
						nextByte(); // \r
						nextByte(); // \n
						
						position = 0;
						break;
					}
					
					int ch = nextByte();
					
					if( ch < 0 )
	                {
						eof = true;
						return ch;
					}
					
					++chunkPos;
					return ch;
					
				default:
					return -1;
			}
		}
	}
	
	@Override
	public void close() throws IOException
    {
		chunkBuffer = null;
		source.close();
	}
	
	@Override
	public int available() throws IOException
    {
		if( eof == true )
        {
			return 0;
		}
		
		// Reports the source's count, which leaves out any bytes already held in chunkBuffer.
		return source.available();
	}
}
