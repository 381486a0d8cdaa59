/*
 * Declares an empty class with no fields or methods.
 */
package com.norvevel.fuelfinder.utilities;

public class GoogleAnalyticsUtility {
}
