/*
 * Tag 2 BER integer that encodes its value and decodes up to four big-endian two's-complement
 * bytes.
 */
package TalleVex;

class IntegerBerValue extends BerValue
{
    public IntegerBerValue()
    {
        tag = 2;
    }
    
    // encode
    @Override
    public void encode(BerEncoder encoder) throws ComponentException 
	{
        encoder.writeInteger(value, tag);
    }
    // decode
	@Override
	protected void decode()
	{
        if (length > 4)
            throw new ComponentException(446, "Error decoding.");

		// sign-extend from the high bit of the first byte
		value = ((data[0] & 0x80) != 0) ? -1 : 0;
        // Example: bytes FF 7F start at -1, become -256|0xFF = -1, then -256|0x7F = -129.
        for (int i = 0; i < length; i++)
        {
            value <<= 8;
            value |= (0xFF & data[i]);
        }
	}

    int value;
}
