package com.brirotro.sdk.command;

public class GpsCoordinateParser {
  // Converts a degrees-and-minutes coordinate with a trailing hemisphere letter to decimal degrees;
  // the result is negated when the letter differs from the given positive hemisphere.
  public static double parseCoordinate(String str, String value) {
    if (str.equalsIgnoreCase("0.0E") || str.equalsIgnoreCase("0.0N")) {
      return 0.0d;
    }
    // Degrees are the digits before the last two before the point, for example "4807.038N" gives
    // 48 + 7.038/60 = 48.1173.
    int coorLength = str.indexOf(".") - 2;
    // With no point, or fewer than three digits before it, 0.0 is returned.
    if (coorLength <= 0) {
      return 0.0d;
    }
    double d = ((double) Integer.parseInt(str.substring(0, coorLength))) + (Double.parseDouble(str.substring(coorLength, str.length() - 1)) / 60d);
    String tempStr = str.substring(str.length() - 1);
    return tempStr.equalsIgnoreCase(value) ? d : -d;
  }
}
