/*
 * Gives each thread its own SimpleDateFormat for date-and-time strings, because one
 * SimpleDateFormat must not be shared between threads.
 */
package com.quavovel.app.album.model;

import java.text.SimpleDateFormat;

final class CreateTimeFormatHolder extends ThreadLocal {
    protected SimpleDateFormat createFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected Object initialValue() {
        return createFormatter();
    }
}
