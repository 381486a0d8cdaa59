/*
 * Numeric and string status codes for success and failure.
 */
package com.norvevel.fuelfinder.common.constants;

public class ResponseContants {

    public static int SUCCESSFUL = 1;
    public static int FAILED = -1;

    public static String SUCCESSFUL_MESSAGE_CODE = "successful";
    public static String ERROR_MESSAGE_CODE = "error";
}
