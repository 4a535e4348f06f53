// Stand-in for the Play services Status: a status code, an optional message and an optional resolution intent.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Unlike Play services' Status, this stub is neither a Result nor Parcelable, so it has no
 * getStatus() and cannot travel in an Intent.
 */
public final class Status {
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public PendingIntent getResolution() {
        return this.resolution;
    }

    public boolean hasResolution() {
        return this.resolution != null;
    }

    /** Codes of zero or below are successes. */
    public boolean isSuccess() {
        return this.statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + this.statusCode + ", resolution=" + this.resolution
                + (this.statusMessage != null ? ", message=" + this.statusMessage : "") + "}";
    }
}
