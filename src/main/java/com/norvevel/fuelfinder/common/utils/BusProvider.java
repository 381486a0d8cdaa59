package com.norvevel.fuelfinder.common.utils;

import com.squareup.otto.Bus;

/**
 * The app's two event buses: the REST bus carries server replies to the use cases, the UI bus
 * carries results and events to the screens. Both are created on first use.
 */
public class BusProvider {

    private static Bus restBus;
    private static Bus uiBus;

    public static synchronized Bus getRestBusInstance() {
        if (restBus == null) {
            restBus = new Bus();
        }
        return restBus;
    }

    public static synchronized Bus getUIBusInstance() {
        if (uiBus == null) {
            uiBus = new Bus();
        }
        return uiBus;
    }
}
