/*
 * Callback receiving two strings when an asynchronous task finishes.
 */
package com.cyvofen.comicreaderplus.adapter;

public interface AsyncResponse
{
    void onTaskComplete(String output, String result_text);
}
