/*
 * Stand-in for Facebook Audience Network's banner sizes (an ad service, not rebuilt here): only
 * the size that Absent and Present ask for.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize();
}
