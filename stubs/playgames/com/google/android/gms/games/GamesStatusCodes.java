// Stand-in for Google Play Games' status codes, which can't be had here.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
