// Stand-in for Places (com.google.android.gms.location.places), which no registry serves in a
// support-era build: the Geo Data API is served by the location services API.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationServices;

/**
 * Entry point of the Places APIs.
 */
public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = LocationServices.API;

    private Places() {
    }
}
