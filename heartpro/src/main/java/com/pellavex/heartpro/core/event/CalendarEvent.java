/*
 * Carries a single Date, set by the constructor and publicly writable.
 */
package com.pellavex.heartpro.core.event;

import java.util.Date;

public class CalendarEvent {

    public Date date;

    public CalendarEvent(Date date) {
        this.date = date;
    }
}
