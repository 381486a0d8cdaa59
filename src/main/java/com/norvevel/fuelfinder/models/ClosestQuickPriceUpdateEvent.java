package com.norvevel.fuelfinder.models;

/**
 * This event is fired when user requests a quick price update
 * from the closest gas station
 */
public class ClosestQuickPriceUpdateEvent {
}
