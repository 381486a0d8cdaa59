// Stand-in for Google Play services' AppInviteInvitation (not available here): builds the intent of the invite screen, which lives in the absent Google Play services app, and reads its result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

/** The invite screen's intent and result. */
public final class AppInviteInvitation {
    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
    public static final String RESULT_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /** The invitation ids in a RESULT_OK result, else an empty array. */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] ids = data.getStringArrayExtra(RESULT_INVITATION_IDS);
            if (ids != null) {
                return ids;
            }
        }
        return new String[0];
    }

    /** Builds the intent that opens the invite screen. */
    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Action ACTION_APP_INVITE with extras EXTRA_TITLE and EXTRA_MESSAGE. */
        public Intent build() {
            Intent intent = new Intent(ACTION_APP_INVITE);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_MESSAGE, message);
            return intent;
        }
    }
}
