package TalleVex;

/**
 * An operation that fills the session's table with metadata rows, given only the settings.
 */
public interface MetadataOperation extends RowListener {
    void initialize(ConnectionProperties connection, ResourceData resourceData, ExportSession context) throws ServiceException;
}
