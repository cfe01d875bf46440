/*
 * Holds one key name and one key status in static fields, so every caller in the process shares
 * the same pair; both are null until set.
 */
package com.cyvofen.comicreaderplus.adapter;

public class Status
{
    private static String keyName;
    private static String keyStatus;
    public static void setKeyName(String keyName)
    {Status.keyName = keyName;}
    public static String getKeyName()
    { return keyName; }

    public static void setKeyStatus(String keyStatus)
    {Status.keyStatus = keyStatus;}
    public static String getKeyStatus()
    { return keyStatus;}
}
