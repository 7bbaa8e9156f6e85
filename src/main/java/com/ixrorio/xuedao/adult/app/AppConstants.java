/*
 * Holds one public, non-final static string key that any code can read or reassign.
 */
package com.ixrorio.xuedao.adult.app;

public class AppConstants {
    public static String ApiSecretKey = "YOUR_API_SECRET_KEY";
}
