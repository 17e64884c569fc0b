/*
 * Converts driver errors and warnings into JDBC types. toSqlException walks an exception's cause
 * chain, looking for a mapped ServiceException error or a wrapped SQLException. If it finds
 * neither, it falls back to a generic HY000 exception. The static translator set through
 * setTranslator may attach a further next exception. The other helpers append warnings, build a
 * URL from a resource pattern and look through JdbcProxy objects.
 */
package TalleVex;

import java.sql.ClientInfoStatus;
import java.sql.SQLClientInfoException;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.sql.SQLNonTransientException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.List;

public class SqlExceptions
{
    /**
     * Shared by all callers. While it is unset, toSqlException adds no translated next exception.
     */
    private static ErrorTranslator translator;

    public static void setTranslator(ErrorTranslator t)
    {
        translator = t;
    }

    /**
     * Appends one SQLWarning per message, in list order, to the tail of chain. Example: a null
     * chain with two messages returns the first new warning, linked to the second. A null message
     * list returns chain unchanged.
     */
    public static SQLWarning chainWarnings(SQLWarning chain, List<WarningMessage> messages)
    {
        SQLWarning w = chain;
        while (w != null)
        {
            SQLWarning nextWarning = w.getNextWarning();
            if(nextWarning == null)
                break;
            w = nextWarning;
        }

        if(messages != null)
        {
            for(int i=0;i<messages.size();++i)
            {
                WarningMessage warn = messages.get(i);
                SQLWarning newW = new SQLWarning(warn.getReason(), warn.getSqlState(), warn.getVendorCode(), warn.getCause());
                if(w != null)
                    w.setNextWarning(newW);
                else
                    chain = newW;
                w = newW;
            }
        }
        
        return chain;
    }

    public static String buildJdbcUrl(String server) throws SQLException
    {
        // The pattern is lower-cased before matching.
        String pattern = Resources.current.getString(ResourceKey.JdbcDbUrlPattern, "${Server}:${Port}/${Database}").toLowerCase();
        return SettingsUtil.matchPattern(server, pattern);
    }

    /**
     * Returns null for a kind outside the switch, which makes toSqlException try the next error.
     */
    private static SQLException mapError(ServiceException err, ServiceError error)
    {
        SqlErrorInfo info = ErrorMapping.lookup(error, err);
        if(info != null)
        {
            switch(info.kind)
            {
            case 1:
                return new SQLClientInfoException(info.reason, info.sqlState, info.vendorCode, new HashMap<String, ClientInfoStatus>(), err);
            case 2:
            case 7:
                return new SQLNonTransientException(info.reason, info.sqlState, info.vendorCode, err);
            case 8:
                return new SQLDataException(info.reason, info.sqlState, info.vendorCode, err);
            case 9:
            case 10:
                return new SQLException(info.reason, info.sqlState,info.vendorCode, err);
            }
        }
        return null;
    }

    public static SQLException toSqlException(Exception orig)
    {
        if(orig == null)
            return null;
        
        int code = 0;
        Throwable err = orig;
        SQLException result = null;
        ServiceException withErr = null;
        SQLException extraError = null;
        // Stops at the first ServiceException error that maps, or at the first
        // SqlExceptionWrapper. Otherwise code and withErr end up holding the deepest
        // ServiceException seen.
        do
        {
            if(err instanceof ServiceException)
            {
                ServiceException serviceErr = (ServiceException)err;
                withErr = serviceErr;
                code = serviceErr.getCode();
                for(ServiceError e : serviceErr.getErrors())
                {
                    SQLException s = mapError(serviceErr, e);
                    if(s != null)
                    {
                        result = s;
                        break;
                    }
                }
                if(result != null)
                    break;
            }
            else if(err instanceof SqlExceptionWrapper)
            {
                result = ((SqlExceptionWrapper)err).getSqlException();
                break;
            }
            else if(err instanceof ServiceException)
            {
                try
                {
                    code = SettingsUtil.toInt(((ServiceException)err).getErrorCode(), 0);
                }
                catch (ServiceException aex)
                {
                }
            }

            err = err.getCause();
        } 
        while(err != null);

        // Without a mapping, the message comes from the original SQLException or from toString,
        // and any next exception that SQLException carried is kept.
        if(result == null)
        {
            String msg;
            if(orig instanceof SQLException)
            {
                SQLException sqlEx = (SQLException)orig;
                msg = sqlEx.getMessage();
                if(sqlEx.getNextException() != null)
                {
                    extraError = sqlEx.getNextException();
                }
            }
            else
            {
                msg = orig.toString();
            }
            result = createSqlException(msg, code);
        }

        // The translator is asked only when a ServiceException was seen and no next exception has
        // been chosen yet.
        if(translator != null && withErr != null && extraError == null)
        {
            extraError = translator.translate(withErr);
        }

        if(extraError != null)
        {
            result.setNextException(extraError);
        }

        return result;
    }

    public static SQLException fromMessage(String msg)
    {
        return createSqlException(msg, 0);
    }
    
    public static SQLException createSqlException(String msg, int code)
    {
        return new SQLException(msg, "HY000", code);
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(Object obj)
    {
        if(obj == null)
            return null;

        // A JdbcProxy yields its implementation. Anything else is returned as it is, cast
        // unchecked to the caller's type.
        if(obj instanceof JdbcProxy)
        {
            JdbcProxy proxy = (JdbcProxy)obj;
            return (T)proxy.getImpl();
        }
        
        return (T)obj;
    }

    public static boolean isInstanceOf(Object obj, Class<?> cls)
    {
        if(obj == null)
            return false;

        // A direct instance matches first. Otherwise a proxy is asked whether it stands in for
        // cls.
        if(cls.isInstance(obj))
            return true;

        if(obj instanceof JdbcProxy)
        {
            JdbcProxy proxy = (JdbcProxy)obj;
            return proxy.isProxyFor(cls);
        }
        
        return false;
    }
}
