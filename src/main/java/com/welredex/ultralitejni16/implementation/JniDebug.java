/*
 * Holds a compile-time debug switch, currently set to false.
 */
package com.welredex.ultralitejni16.implementation;

public class JniDebug {
    public final static boolean on = false;
    private static String LOG_DBG_ASSERT = "dbgassert!";
}
