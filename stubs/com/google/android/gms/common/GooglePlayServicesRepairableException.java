// Stand-in for Google Play services (com.google.android.gms.common): checked exception the advertising id callers catch.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
