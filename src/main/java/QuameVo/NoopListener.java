/*
 * Supplies a DataListener whose message and data callbacks discard their arguments, for callers
 * that require a listener.
 */
package QuameVo;

// Listener that ignores every callback.
class NoopListener implements DataListener {
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onData(byte[] data, String first, String second, String third, boolean[] flags) {
    }
}
