// Stand-in for com.google.android.gms.samples.vision.barcodereader.BarcodeCapture (camera barcode
// scanner, not served by the registry), written from this app's callers: the camera is a device,
// so this is a plain fragment (declared in a layout) with an empty preview. setRetrieval starts a
// scan for the retriever and opens the camera when it may; stopScanning ends it; a code that the
// detector hands to onBarcodeDetected during a scan reaches the retriever's onRetrieved.
package com.google.android.gms.samples.vision.barcodereader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.vision.barcode.Barcode;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public class BarcodeCapture extends Fragment {

    private BarcodeRetriever retriever;
    private boolean scanning;
    private Camera camera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void setRetrieval(BarcodeRetriever retriever) {
        this.retriever = retriever;
        scanning = true;
        if (camera != null) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            retriever.onPermissionRequestDenied();
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            retriever.onRetrievedFailed(e.getMessage());
        }
    }

    public void stopScanning() {
        scanning = false;
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** The open camera, null when none is open. */
    public Camera retrieveCamera() {
        return camera;
    }

    /** Called by the detector with a decoded code. */
    public void onBarcodeDetected(Barcode barcode) {
        if (scanning && retriever != null) retriever.onRetrieved(barcode);
    }
}
