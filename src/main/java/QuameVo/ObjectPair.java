/*
 * Pairs two objects by handing them to the dd constructor along with a third argument of 0.
 */
package QuameVo;

public class ObjectPair extends dd
{
    public ObjectPair(Object first, Object second) {
        super(first, second, 0);
    }
}
