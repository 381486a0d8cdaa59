// Stand-in for Fabric (not available here): only keeps the registered kits so Answers.getInstance() finds its kit; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Registry of the kits the app started. */
public final class Fabric {
    private static final Map<Class<?>, Kit> KITS = new HashMap<Class<?>, Kit>();

    private Fabric() {
    }

    /** Registers the kits; a kit replaces an earlier one of the same class. */
    public static synchronized void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            KITS.put(kit.getClass(), kit);
        }
    }

    /** The registered kit of that class, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(KITS.get(kitClass));
    }
}
