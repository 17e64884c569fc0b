/*
 * Decodes a run of child stages from a byte stream and can resume across calls. process resumes
 * the last child if it is unfinished, or else adds a new one from createStage. advance adds each
 * finished child's size and decides when the chain ends.
 */
package TalleVex;

import java.util.Vector;

abstract class StageChain extends Stage {
    private int consumed;
    Vector stages;

    public StageChain() {
        consumed = 0;
        stages = new Vector();
        super.tag = 49;
    }

    public void addStage(Stage stage) {
        stages.add(stage);
    }

    public int stageCount() {
        return stages.size();
    }

    public Stage getStage(int i) {
        return (Stage) stages.get(i);
    }

    @Override
    protected int process(byte[] stream, int pos) {
        while (!complete) {
            Stage stage;
            int c = stages.size();
            // An unfinished last child is resumed rather than replaced, so input split across
            // calls keeps its partial state.
            if (c <= 0 || getStage(c - 1).complete) {
                stage = createStage();
                stages.add(stage);
            } else {
                stage = getStage(c - 1);
            }
            stage.setComplete(false);
            pos = stage.decode(stream, pos);
            if (!stage.complete) {
                // The child ran out of input, so this returns and waits for a later call.
                break;
            }
            stage.onComplete();
            pos = advance(stage.headerLength + stage.length, stream, pos);
        }
        return pos;
    }

    protected abstract Stage createStage();

    protected int advance(int length, byte[] stream, int pos) {
        consumed += length;
        if (indefinite) {
            // two zero bytes mark the end of an indefinite-length chain
            if (stream.length > pos + 1 && byteAt(stream, pos) == 0 && byteAt(stream, pos + 1) == 0) {
                complete = true;
                return pos + 2;
            }
            return pos;
        }
        // With a definite length of 10 and children of 4 and 6 bytes, the chain completes after
        // the second child.
        if (consumed < this.length) {
            return pos;
        }
        complete = true;
        return pos;
    }
}
