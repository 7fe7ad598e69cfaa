package com.miterix.fyber.common.log;

/**
 * Debug switch of the event log.
 */
public class g {
    public static boolean a;
}
