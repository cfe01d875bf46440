package com.cyvofen.comicreaderplus.adapter;

public class Status
{
    /**
     * Static, so one value is shared by the whole process until set again.
     */
    private static String x;
    private static String y;
    public static void setKeyName(String keyName)
    {x = keyName;}
    public static String getKeyName()
    { return x; }

    public static void setKeyStatus(String keyStatus)
    {y = keyStatus;}
    public static String getKeyStatus()
    { return y;}
}
