// Stand-in for xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever (camera barcode scanner, not
// served by the registry), written from this app's callers: hears of the codes a BarcodeCapture
// scans.
package xyz.belvi.mobilevisionbarcodescanner;

import android.util.SparseArray;

import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public interface BarcodeRetriever {
    void onRetrieved(Barcode barcode);

    void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> barcodeGraphics);

    void onBitmapScanned(SparseArray<Barcode> barcodes);

    void onRetrievedFailed(String reason);

    void onPermissionRequestDenied();
}
