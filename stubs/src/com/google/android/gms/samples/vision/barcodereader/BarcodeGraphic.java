// Stand-in for com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic (camera barcode
// scanner, not served by the registry), written from this app's callers: a code found on the
// camera preview.
package com.google.android.gms.samples.vision.barcodereader;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic {

    private final Barcode barcode;

    public BarcodeGraphic(Barcode barcode) {
        this.barcode = barcode;
    }

    public Barcode getBarcode() {
        return barcode;
    }
}
