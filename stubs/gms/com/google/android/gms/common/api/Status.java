// Stand-in for the sign-in service's status: 0 is success, 12501 a cancelled sign-in.
package com.google.android.gms.common.api;

public class Status {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 12501;
    private final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }
    public boolean isSuccess() { return statusCode == SUCCESS; }
}
