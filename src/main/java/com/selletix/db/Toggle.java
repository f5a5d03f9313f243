/*
 * Names the int values 0 and 1 as OFF and ON.
 */
package com.selletix.db;

public class Toggle {
    public static int OFF = 0;
    public static int ON = 1;
}
