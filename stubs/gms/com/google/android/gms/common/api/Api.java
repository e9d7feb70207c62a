// Stand-in for the sign-in service's API key object, typed by its options.
package com.google.android.gms.common.api;

public class Api<O> {
}
