/*
 * A serializable holder for one string, the download URL of the new build, so that it can be
 * passed as an intent extra.
 */
package com.quavovel.app.model;

import java.io.Serializable;

/**
 * The update found by the version check: the download URL of the new build. It is handed to
 * DownloadService as the "versionInfo" extra.
 */
public class TextHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setValue is called.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
