/*
 * Holds an HTTP response's headers and body, where the body is either set directly or read lazily
 * from an underlying response object through openInputStream. getBody reads the whole stream on
 * first call and keeps the bytes. setBody and setHeaders first drop any response object and its
 * state, then recompute hasBody, which is true only when the body is non-empty and at least one
 * header is present.
 */
package TalleVex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class HttpResponse {
	private Object response = null;
	private HeaderList headers = new HeaderList();
	private byte[] body = null;
	private boolean hasBody = false;
	private String contentType = "";
	private boolean compressed = false;
	private void reset(){
		response = null;
		body = null;
		headers.clear();
		hasBody = false;
		contentType = "";
	}
	public InputStream openInputStream() throws ComponentException{
		InputStream in = null;
		try {
			// When compressed is set, the stream is wrapped so it decompresses as it is read.
			if(compressed){
				in = new DecompressingInputStream(StreamUtil.openStream(response));
			}
			else {
				in = StreamUtil.openStream(response);
			}
		} catch (IOException e) {
			throw new ComponentException(4001,"Cannot obtain HTTP request input stream;");
		}
		return in;
	}
	private void readBody() throws ComponentException{
		try (InputStream in = openInputStream()) {
			ByteArrayBuilder bytes = new ByteArrayBuilder();
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			// Reads 4096-byte chunks until read returns 0 or -1.
			while((bytesRead = in.read(buffer, 0, buffer.length))>0){
				bytes.append(buffer, 0, bytesRead);
			}
			this.body = bytes.toByteArray();
		} catch (IOException e) {
			throw new ComponentException(305,"Cannot read data from HTTP request.");
		}
	}
	public byte[] getBody() throws ComponentException{
		if(body == null){
			if(response == null){
				// No body and no response yields the shared empty array, not null.
				return SharedConstants.EMPTY_BYTES;
			}
			else{
				readBody();
			}
		}
		return body;
	}
	public HeaderList getHeaders(){
		return headers;
	}
	public void setBody(byte[] body){
		if(response!=null){
			reset();
		}
		// Null and empty bodies are both stored as null; with the response already dropped, a
		// later getBody then returns the shared empty array.
		if(body == null || body.length == 0){
			this.body = null;
		}
		else {
			this.body = body;
		}
		hasBody = body != null && body.length > 0 && this.headers.getAll().size() > 0;
	}
	public void setHeaders(Vector headers){
		if(response!=null){
			reset();
		}
		this.headers.clear();
		if(headers != null){
			for(int i = 0; i < headers.size(); i++){
				Header header = (Header)headers.get(i);
				this.headers.add(header.getName(), header.getValue());
			}
		}
		hasBody = body != null && body.length > 0 && this.headers.getAll().size() > 0;
	}
}
