// Stand-in for the sign-in service's connection result; this stand-in never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
