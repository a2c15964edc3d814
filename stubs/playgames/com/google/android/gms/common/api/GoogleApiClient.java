// Stand-in for Google Play services' API client, which can't be had here: a handle that the calls pass on.
package com.google.android.gms.common.api;

/**
 * The real client is abstract.
 */
public class GoogleApiClient {
}
