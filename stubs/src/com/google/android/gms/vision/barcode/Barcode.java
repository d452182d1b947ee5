// Stand-in for com.google.android.gms.vision.barcode.Barcode (Play services vision, camera barcode
// scanning, not served by the registry), written from this app's callers: a decoded code.
package com.google.android.gms.vision.barcode;

public class Barcode {

    /** The code as encoded, and as shown to the user. */
    public String rawValue, displayValue;

    public Barcode(String rawValue, String displayValue) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }
}
