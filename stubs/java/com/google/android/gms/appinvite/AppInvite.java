// Stand-in for Google Play services' AppInvite (not available here): the API a GoogleApiClient adds for invites; it needs no account.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

/** App Invites API. */
public final class AppInvite {
    public static final Api API = new Api("AppInvite.API");

    private AppInvite() {
    }
}
