/*
 * Resolves class names to classes through a class loader built from a file path that is checked in
 * the constructor. findType returns null when the class cannot be loaded, and findPackage always
 * returns null.
 */
package TalleVex;

import java.io.File;
import java.io.IOException;

class FileClassSource implements TypeSource {

  private TypeResolver resolver;
  private ClassLoader loader;

  /**
   * A null, empty or nonexistent path fails with the same IOException; the loader is built from
   * the canonical path.
   */
  public FileClassSource(String filePath, TypeResolver resolver) throws IOException {
    this.resolver = resolver;

    if (filePath != null && filePath.length() != 0) {
      File file = new File(filePath);

      if (!file.exists()) throw new IOException("File does not exist.");

      loader = ClassLoaderFactory.create(file.getCanonicalPath());
    } else {
      throw new IOException("File does not exist.");
    }
  }

  @Override
  public PackageInfo findPackage(String className) throws ProviderException {
    return null;
  }

  @Override
  public TypeInfo findType(String className, int mode) throws ProviderException {
    TypeInfo reference = new TypeInfo();

    try {
      reference.type = loader.loadClass(className);

      if (reference.type != null) return reference;
    } catch (ClassNotFoundException enfe) {
      // A class that cannot be found is reported as null rather than as a ProviderException.
      return null;
    }

    return null;
  }
}
