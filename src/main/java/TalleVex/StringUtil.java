package TalleVex;

/**
 * The string helpers under the name that DriverUtil uses; they all live in SettingsUtil.
 */
public class StringUtil extends SettingsUtil {
}
