// Stand-in for Google Play services' Api (not available here): names an API a GoogleApiClient uses.
package com.google.android.gms.common.api;

/** An API, compared by identity. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
