/*
 * Gives each thread its own day-only SimpleDateFormat, created on that thread's first get()
 * through initialValue.
 */
package com.quavovel.app.album.model;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {
    protected SimpleDateFormat createFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected Object initialValue() {
        return createFormatter();
    }
}
