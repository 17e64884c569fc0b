/*
 * A CounterBase built with 7 as its third argument; setLevel forwards to applyLevel.
 */
package TalleVex;

public class LevelCounter extends CounterBase
{

	public LevelCounter(Object first, Object second)
    {
		super(first, second, 7);
	}

	public void setLevel(int level)
    {
		applyLevel(level);
	}
}
