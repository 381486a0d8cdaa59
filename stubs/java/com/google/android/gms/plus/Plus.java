// Stand-in for Google Play services' Plus API (not available here): answers from the device account in DeviceAccounts.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Google+ sign-in; a client with this API connects only once a device account was chosen. */
public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** People of the signed-in user. */
    public static final class People {
        People() {
        }

        /** The chosen account as a Person while the client is connected, else null. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? DeviceAccounts.chosenPerson() : null;
        }
    }

    /** The signed-in account. */
    public static final class Account {
        Account() {
        }

        /** The chosen account's email while the client is connected, else null. */
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? DeviceAccounts.chosenEmail() : null;
        }

        /** While the client is connected, forgets the chosen account, so the next sign-in asks again. */
        public void clearDefaultAccount(GoogleApiClient client) {
            if (client.isConnected()) {
                DeviceAccounts.forgetChoice();
            }
        }
    }
}
