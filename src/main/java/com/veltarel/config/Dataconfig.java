/*
 * Holds two process-wide version strings, both empty until assigned.
 */
package com.veltarel.config;

public class Dataconfig {

    public static String ver = "";
    public static String version = "";

}
