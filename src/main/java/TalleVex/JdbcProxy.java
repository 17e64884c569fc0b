package TalleVex;

/**
 * A JDBC object that stands in front of the driver's own implementation.
 */
public interface JdbcProxy {
    Object getImpl();

    boolean isProxyFor(Class<?> cls);
}
