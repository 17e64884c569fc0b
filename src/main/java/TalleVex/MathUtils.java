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
   * @param text  The input string presumed to represent a double value.
   * @param o     The output double.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseDouble(String text, double[] o) {
    // o needs at least one slot and is left unchanged on failure. Null input also returns false,
    // since the NullPointerException is caught.
    boolean parsed = false;

    try {
      o[0] = Double.parseDouble( text );
      parsed = true;
    }
    catch (Exception e) {
    }

    return parsed;
  }

  /**
   * Attempt to parse the input string as an int.

   * @param text  The input string presumed to represent an integer value.
   * @param i     The output int.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseInt(String text, int[] i) {
    boolean parsed = false;

    try {
      // Leading or trailing spaces and values beyond the int range make this fail; i[0] then keeps
      // its old value.
      i[0] = Integer.parseInt( text );
      parsed = true;
    }
    catch (Exception e) {
    }

    return parsed;
  }

  /**
   * Attempt to parse the input string as a float.

   * @param text  The input string presumed to represent a float value.
   * @param f     The output float.
   *
   * @return true if the parse operation succeeded; false otherwise.
   */
  public static boolean tryParseFloat(String text, float[] f) {
    boolean parsed = false;

    try {
      f[0] = Float.parseFloat(text);
      parsed = true;
    }
    catch (Exception e) {
    }

    return parsed;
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
   * @param seed  The value to seed the random number generator.
   *
   * @return  A double value between 0 and 1.
   */
  public static double randomDouble(long seed) {
    // A given seed always yields the same value.
    Random random = new Random( seed );
    return random.nextDouble();
  }

  /**
   * Returns the input double rounded to the indicated number of decimal places.
   *
   * @param places  The number of decimal places to keep.
   * @param value      The value to round.
   *
   * @return  A double rounded to the indicated number of decimal places.
   */
  public static double roundToPlaces(int places, double value) {
    if (places == 0) return round( value );

    // Negative places round to the left of the point, so roundToPlaces(-2, 1234.5) gives 1200.
    if (places > 0) {
      double factor = Math.pow( 10.0, places );
      return round( value * factor ) / factor;
    }
    else {
      double factor = Math.pow( 10.0, Math.abs( places ) );
      return round( value / factor ) * factor;
    }
  }

  /**
   * Returns the given double rounded to the nearest whole number, with halves rounded away from zero.
   *
   * @param value The double to round.
   * @return  A double rounded to the nearest whole number.
   */
  public static double round(double value) {
    // Halves go away from zero: -2.5 gives -3, where Math.round gives -2.
    return (value < 0 ? -1 : 1) * Math.floor( Math.abs( value ) + 0.5 );
  }

  /**
   * Returns the given double rounded up to the nearest whole number.
   *
   * @param value The double to round up.
   * @return  A double rounded up to the nearest whole number.
   */
  public static double ceiling(double value) {
    return Math.ceil( value );
  }

  /**
   * Returns the input double rounded down to the indicated number of decimal places.
   *
   * @param places  The number of decimal places to keep.
   * @param value      The value to round down.
   *
   * @return  A double rounded down to the indicated number of decimal places.
   */
  public static double floorToPlaces(int places, double value) {
    if (places == 0) return Math.floor( value );

    // This rounds toward negative infinity, so floorToPlaces(1, -1.25) gives -1.3.
    if (places > 0) {
      double factor = Math.pow( 10.0, places );
      return Math.floor( value * factor ) / factor;
    }
    else {
      double factor = Math.pow( 10.0, Math.abs( places ) );
      return Math.floor( value / factor ) * factor;
    }
  }

  /**
   * Returns the given double value expressed as an angle measured in degrees.
   *
   * @param value The double value to be converted into degrees.
   * @return The angle measured in degrees.
   */
  public static double toDegrees(double value) {
    // The factor is 180/π.
    return value * 57.29577951308232;
  }

  /**
   * Returns the given double value expressed as an angle measured in radians.
   *
   * @param value The double value to be converted into radians.
   * @return The angle measured in radians.
   */
  public static double toRadians(double value) {
    // The factor is π/180.
    return value * 0.017453292519943295;
  }

  /**
   * These helpers always throw, but callers still need their own return or throw after the call to
   * satisfy the compiler.
   */
  public static void throwFloatCastError(String argument, String pattern) throws ProviderException {
    throw ArgumentErrors.create(argument, "Unable to cast [{0}] to a float.", new Object[] {pattern});
  }

  public static void throwIntegerCastError(String argument, String pattern) throws ProviderException {
    throw ArgumentErrors.create(argument, "Unable to cast [{0}] to an integer.", new Object[] {pattern});
  }

  public static void throwNumberCastError(String argument, String pattern) throws ProviderException {
    throw ArgumentErrors.create(argument, "Unable to cast [{0}] to number.", new Object[] {pattern});
  }

  public static void throwPositiveRequired(String argument, String provided) throws ProviderException {
    throw ArgumentErrors.create(argument, "This argument requires a positive number. Provided: [{0}].", new Object[] {provided});
  }

  public static long toLong(double value) {
    // The fraction is dropped toward zero. NaN gives 0, and values beyond the long range clamp to
    // Long.MIN_VALUE or Long.MAX_VALUE.
    return (long) value;
  }
}
