/*
 * Declares a converter contract in which each write has a matching read, for current ValueNode
 * values and for LegacyValueNode values.
 */
package QuameVo;

public interface TypeConverter {
	void write(OutputContext context, ValueNode value) throws Exception;

	ValueNode read(InputContext context) throws Exception;

	void writeLegacy(OutputContext context, LegacyValueNode value) throws Exception;

	LegacyValueNode readLegacy(InputContext context) throws Exception;
}
