package TalleVex;

/**
 * Runs a job, turning what it throws into the driver's error.
 */
public class JobRunner {
    private final BackgroundJob job;

    /** config is the connection the job belongs to; the job reads its own settings from it. */
    public JobRunner(ConnectionProperties config, BackgroundJob job) {
        this.job = job;
    }

    /**
     * Runs the job in the caller's thread. The driver always waits, since a statement answers only
     * once its rows are in.
     */
    public void start(boolean wait) throws ServiceException {
        try {
            job.execute();
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw ErrorFactory.wrap(e, 0, "{0}", new Object[] { String.valueOf(e.getMessage()) });
        }
    }
}
