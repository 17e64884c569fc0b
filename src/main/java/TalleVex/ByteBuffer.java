/*
 * Wraps a BufferEngine and exposes its mode, buffer size, params, data and reset, rethrowing the
 * engine's checked ComponentException as the unchecked WrappedException. The constructor applies
 * defaults (inactive, mode 0, capacity 100, offset 0, buffer size 16, empty data) while the
 * engine's initializing flag is set.
 */
package TalleVex;

public class ByteBuffer implements BufferHost
{
	public ByteBuffer()
	{
		this(null, null);
	}

	public ByteBuffer(ExternalBuffer externalBuffer)
	{
		this(externalBuffer, null);
	}

	public ByteBuffer(ExternalBuffer externalBuffer, Object host)
	{
		listener = externalBuffer;
		
		try
		{
			// With no host given, this wrapper acts as the engine's host as well as its owner.
			engine = new BufferEngine(this, host == null ? this : host);
			engine.initializing = true;
			engine.setActive(false);
			engine.setMode(0);
			engine.setCapacity(100);
			engine.setOffset(0);
            engine.setBufferSize(16);
			engine.setData(new byte[0]);
		}
		catch (ComponentException ex)
		{
		}
		// Reset here after the defaults, so only the constructor's settings run with initializing
		// set.
		engine.initializing = false;
	}

	public void setMode(int mode)
	{
		try
		{
			engine.setMode(mode);
		}
		catch (ComponentException ex)
		{
			throw new WrappedException(ex);
		}
	}

	public byte[] getData()
	{
		return engine.getData();
	}

	public void setBufferSize(int count)
	{
		try
		{
			engine.setBufferSize(count);
		}
		catch (ComponentException ex)
		{
			throw new WrappedException(ex);
		}
	}

	public String getParam(String name)
	{
		try
		{
			return engine.getParam(name);
		}
		catch (ComponentException ex)
		{
			throw new WrappedException(ex);
		}
	}

	public void reset()
	{
		try
		{
			engine.reset();
		}
		catch (ComponentException ex)
		{
			throw new WrappedException(ex);
		}
	}

	private BufferEngine engine = null;
	private ExternalBuffer listener = null;
}
