/*
 * Implements the one-argument FILEMODIFIEDTIME SQL function, which normalizes and checks a path
 * and returns that file's last-modified time as a timestamp.
 */
package TalleVex;

import java.io.File;
import java.sql.Types;

public class FileModifiedTimeFunction extends SqlFunction{

  public FileModifiedTimeFunction() {
    super("FILEMODIFIEDTIME", Types.TIMESTAMP, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext expr, Object[] arguments) throws Exception {
    this.validateArgs(arguments);

    String inputPath = ValueConverter.asString(arguments[0], (String)null);

    // A null or blank argument is rejected, and the message names an empty path.
    if (SettingsUtil.isBlank(inputPath)) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[]{""});
    }

    inputPath = SettingsUtil.normalizePath(inputPath);

    File input = null;

    try	{
      input = new File(inputPath);
    } catch (Exception e) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[]{inputPath});
    }

    // The path must pass SettingsUtil.isAllowed and must name an existing regular file, so a
    // directory or a missing path gets the same invalid-URI error.
    if (input == null || !SettingsUtil.isAllowed(input) || !input.isFile()) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[]{inputPath});
    }

    return DateTime.fromMillis(input.lastModified(), false).toTimestamp();
  }
}
