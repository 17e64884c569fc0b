/*
 * Copies one input to one output through a transforming stream. The forward flag chooses whether
 * the transform wraps the output side or the input side. Either way, bytes move in 4096-byte
 * chunks, and an IOException leaves execute wrapped in a ComponentException.
 */
package QuameVo;

import java.io.IOException;

class StreamCopier extends Operation {
    private boolean forward = true;

    public StreamCopier(boolean forward) {
        super(262408L);

        this.forward = forward;
    }

    @Override
    public void execute() throws ComponentException {
        OperationInput source = getInput(0);
        OperationOutput sink = getOutput(0);
        try {
            if (this.forward) {
                copyToSink(source, sink);
            } else {
                copyFromSource(source, sink);
            }
        } catch (IOException e) {
            throw new ComponentException(e);
        }
    }

    private void copyToSink(OperationInput source, OperationOutput sink) throws IOException {
        TransformOutputStream out = new TransformOutputStream(sink.getStream());
        
            try {
                byte[] buffer = new byte[4096];

                int bytesRead;
                // Copying stops at the first read that returns 0 or less, not only at -1.
                while ((bytesRead = source.read(buffer, 0, buffer.length)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }

            } finally {
                // Closing in finally runs even when a read or write throws.
                out.close();
            }
           
        
    }

    private void copyFromSource(OperationInput source, OperationOutput sink) throws IOException {
        TransformInputStream in = new TransformInputStream(source.getStream());
        
            try {
                byte[] buffer = new byte[4096];

                int bytesRead;
                while ((bytesRead = in.read(buffer, 0, buffer.length)) > 0) {
                    sink.write(buffer, 0, bytesRead);
                }

            } finally {
                // The input wrapper is also closed in finally, on success or failure.
                in.close();
            }
       
    }
}
