/*
 * Holds image-loading settings, and signature defaults to the creation time in milliseconds.
 */
package com.zenbevo.chat.Utils;

public class GlideOption {
    public String url = "";
    public int placeHolder;
    public int errorImage;
    public int drawableID = -1;
    public String signature = String.valueOf(System.currentTimeMillis());

}
