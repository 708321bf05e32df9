package com.obvitix.transitia;

/**
 * Plurals resources the code names by field.
 */
public class PluralIds {
  public static int remainingSeats = R.plurals.remainingSeats;
  public static int remainingSeatsPercentage = R.plurals.remainingSeatsPercentage;
}
