package TalleVex;

import java.util.List;

/**
 * Work that a JobRunner runs; it may give its rows back or push them into a sink of its own.
 */
public interface BackgroundJob {
    void execute() throws Exception;

    List<RowBase> getRows() throws Exception;
}
