/*
 * MySQL dialect using a default SqlFormatter and the MySQL feature flags; copy and clone both
 * return a freshly built instance, not a field copy.
 */
package QuameVo;

class MySqlDialect extends SqlDialect {

	public MySqlDialect() {
		super(new SqlFormatter());
		
		setFeatures(DialectFeature.MYSQL.getFlags());
	}
	
	@Override
	public String getName() {
		return "MySQL";
	}
	
	@Override
	public SqlDialect copy() {
		return new MySqlDialect();
	}	
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		return copy();
	}
}
