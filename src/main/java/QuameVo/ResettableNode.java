/*
 * Extends a production node with a helper that sets its text and then refreshes it.
 */
package QuameVo;

public class ResettableNode extends ProductionNode {
    
    public ResettableNode() {
        this(null);
    }
    
    public ResettableNode(Production production) {
        super(production);
    }
    public void assignAndRefresh(String address) {
        setText(address);
        refresh();
    }
}
