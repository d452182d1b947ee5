// Stand-in for com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic (camera barcode
// scanner, not served by the registry), written from this app's callers: the type of a code found
// on the camera preview.
package com.google.android.gms.samples.vision.barcodereader;

public class BarcodeGraphic {
}
