// Stand-in helper (exists only in the stand-in, not in Google Play services): the Google account signed in on the device, and whether the user chose it in the account chooser.
package com.google.android.gms.plus;

import com.google.android.gms.plus.model.people.Person;

/** The device's Google account (at most one) and the user's choice of it. */
public final class DeviceAccounts {
    private static Person person;
    private static String email;
    private static String chosenId;

    private DeviceAccounts() {
    }

    /** Sets the device's account; a later add replaces it (it stays chosen only if the id is the same). */
    public static synchronized void add(String id, String givenName, String familyName,
                                        String displayName, String imageUrl, String email) {
        DeviceAccounts.person = new Person(id, displayName, givenName, familyName, imageUrl);
        DeviceAccounts.email = email;
    }

    /** Removes the account and forgets any chosen account. */
    public static synchronized void clear() {
        person = null;
        email = null;
        chosenId = null;
    }

    /** Forgets the chosen account; the account stays on the device. */
    static synchronized void forgetChoice() {
        chosenId = null;
    }

    /** Marks the device's account as chosen (the account chooser does this); false if there is none. */
    public static synchronized boolean choose() {
        if (person == null) {
            return false;
        }
        chosenId = person.getId();
        return true;
    }

    /** True when an account exists and the user chose it. */
    public static synchronized boolean hasChosenAccount() {
        return person != null && chosenId != null && chosenId.equals(person.getId());
    }

    static synchronized Person chosenPerson() {
        return hasChosenAccount() ? person : null;
    }

    static synchronized String chosenEmail() {
        return hasChosenAccount() ? email : null;
    }
}
