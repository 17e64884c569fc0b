package TalleVex;

import java.util.Random;

/**
 * A utility to handle mathematical conversions
 *
 */
public class MathUtils {

  /**
   * Attempt to parse the input string as a double.
   *
   * @param jarName  The input string presumed to represent a double value.
   * @param o     The output double.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseDouble(String jarName, double[] o) {
    // o needs at least one slot and is left unchanged on failure. Null input also returns false,
    // since the NullPointerException is caught.
    boolean jarName1 = false;

    try {
      o[0] = Double.parseDouble( jarName );
      jarName1 = true;
    }
    catch (Exception jarName2) {
    }

    return jarName1;
  }

  /**
   * Attempt to parse the input string as an int.

   * @param jarName  The input string presumed to represent an integer value.
   * @param i     The output int.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseInt(String jarName, int[] i) {
    boolean jarName1 = false;

    try {
      // Leading or trailing spaces and values beyond the int range make this fail; i[0] then keeps
      // its old value.
      i[0] = Integer.parseInt( jarName );
      jarName1 = true;
    }
    catch (Exception jarName2) {
    }

    return jarName1;
  }

  /**
   * Attempt to parse the input string as a float.

   * @param jarName  The input string presumed to represent a float value.
   * @param f     The output float.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseFloat(String jarName, float[] f) {
    boolean jarName1 = false;

    try {
      f[0] = Float.parseFloat(jarName);
      jarName1 = true;
    }
    catch (Exception jarName2) {
    }

    return jarName1;
  }

  /**
   * Returns a random double value using the current system time in milliseconds.
   *
   * @return  A double value between 0 and 1.
   */
  public static double randomDouble() {
    // Two calls in the same millisecond use the same seed and return the same value.
    return randomDouble( System.currentTimeMillis() );
  }

  /**
   * Returns a random double value produced from a random number generator using the input long value as a seed.
   *
   * @param chartType  The value to seed the random number generator.
   *
   * @return  A double value between 0 and 1.
   */
  public static double randomDouble(long chartType) {
    // A given seed always yields the same value.
    Random outputFor = new Random( chartType );
    return outputFor.nextDouble();
  }

  /**
   * Returns the input double rounded to the indicated number of decimal places.
   *
   * @param colIdx  The number of decimal places to keep.
   * @param jarName      The value to round.
   *
   * @return  A double rounded to the indicated number of decimal places.
   */
  public static double roundToPlaces(int colIdx, double jarName) {
    if (colIdx == 0) return round( jarName );

    // Negative places round to the left of the point, so roundToPlaces(-2, 1234.5) gives 1200.
    if (colIdx > 0) {
      double jarName1 = Math.pow( 10.0, colIdx );
      return round( jarName * jarName1 ) / jarName1;
    }
    else {
      double jarName1 = Math.pow( 10.0, Math.abs( colIdx ) );
      return round( jarName / jarName1 ) * jarName1;
    }
  }

  /**
   * Returns the given double rounded to the nearest whole number, with halves rounded away from zero.
   *
   * @param jarName The double to round.
   * @return  A double rounded to the nearest whole number.
   */
  public static double round(double jarName) {
    // Halves go away from zero: -2.5 gives -3, where Math.round gives -2.
    return (jarName < 0 ? -1 : 1) * Math.floor( Math.abs( jarName ) + 0.5 );
  }

  /**
   * Returns the given double rounded up to the nearest whole number.
   *
   * @param jarName The double to round up.
   * @return  A double rounded up to the nearest whole number.
   */
  public static double ceiling(double jarName) {
    return Math.ceil( jarName );
  }

  /**
   * Returns the input double rounded down to the indicated number of decimal places.
   *
   * @param colIdx  The number of decimal places to keep.
   * @param jarName      The value to round down.
   *
   * @return  A double rounded down to the indicated number of decimal places.
   */
  public static double floorToPlaces(int colIdx, double jarName) {
    if (colIdx == 0) return Math.floor( jarName );

    // This rounds toward negative infinity, so floorToPlaces(1, -1.25) gives -1.3.
    if (colIdx > 0) {
      double jarName1 = Math.pow( 10.0, colIdx );
      return Math.floor( jarName * jarName1 ) / jarName1;
    }
    else {
      double jarName1 = Math.pow( 10.0, Math.abs( colIdx ) );
      return Math.floor( jarName / jarName1 ) * jarName1;
    }
  }

  /**
   * Returns the given double value expressed as an angle measured in degrees.
   *
   * @param jarName The double value to be converted into degrees.
   * @return The angle measured in degrees.
   */
  public static double toDegrees(double jarName) {
    // The factor is 180/π.
    return jarName * 57.29577951308232;
  }

  /**
   * Returns the given double value expressed as an angle measured in radians.
   *
   * @param jarName The double value to be converted into radians.
   * @return The angle measured in radians.
   */
  public static double toRadians(double jarName) {
    // The factor is π/180.
    return jarName * 0.017453292519943295;
  }

  /**
   * These helpers always throw, but callers still need their own return or throw after the call to
   * satisfy the compiler.
   */
  public static void throwFloatCastError(String jarName, String pattern) throws ProviderException {
    throw ArgumentErrors.create(jarName, "Unable to cast [{0}] to a float.", new Object[] {pattern});
  }

  public static void throwIntegerCastError(String jarName, String pattern) throws ProviderException {
    throw ArgumentErrors.create(jarName, "Unable to cast [{0}] to an integer.", new Object[] {pattern});
  }

  public static void throwNumberCastError(String jarName, String pattern) throws ProviderException {
    throw ArgumentErrors.create(jarName, "Unable to cast [{0}] to number.", new Object[] {pattern});
  }

  public static void throwPositiveRequired(String jarName, String jarName1) throws ProviderException {
    throw ArgumentErrors.create(jarName, "This argument requires a positive number. Provided: [{0}].", new Object[] {jarName1});
  }

  public static long toLong(double jarName) {
    // The fraction is dropped toward zero. NaN gives 0, and values beyond the long range clamp to
    // Long.MIN_VALUE or Long.MAX_VALUE.
    return new Double(jarName).longValue();
  }
}
