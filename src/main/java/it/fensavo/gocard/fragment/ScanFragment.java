/*
 * Shows a camera barcode scanner inside the fragment layout and counts distinct CODE_39 and
 * CODE_128 codes. The scanner view is created in code and added to scanLayout in onCreateView. The
 * camera starts in onResume and stops in onPause. Each decoded result goes to handleResult, which
 * stores the code in scanList only if it is new, updates the "Ticket Letti" counter, and then
 * resumes the preview for the next scan. scanList lives as long as the fragment view, since it is
 * created only in onCreateView.
 */
package it.fensavo.gocard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanFragment extends Fragment implements TabStacker.TabStackInterface, ZXingScannerView.ResultHandler {

    View mView;
    @BindView(R.id.fragment_scan)
    RelativeLayout scanLayout;
    @BindView(R.id.text_number_scan)
    TextView textNumberScan;

    private ZXingScannerView mScannerView;

    List<String> scanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scan, container, false);
        ButterKnife.bind(this, mView);

        ((MainActivity)getActivity()).setToolbar(true);

        scanList = new ArrayList<>();
        // The view finder is replaced so that its border and mask use colour 0, which is fully
        // transparent, and only the laser line is drawn in the primary colour.
        mScannerView = new ZXingScannerView(getActivity()) {   // Programmatically initialize the scanner view
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                ViewFinderView viewFinderView = new ViewFinderView(context);
                viewFinderView.setBorderColor(0);
                viewFinderView.setLaserColor(Utils.getColor(R.color.primary));
                viewFinderView.setMaskColor(0);
                return viewFinderView;
            }
        };
        mScannerView.setAutoFocus(true);
        // Limiting decoding to these two linear formats means other barcode types are not reported
        // to handleResult.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_128);
        mScannerView.setFormats(formats);

        scanLayout.addView(mScannerView);
        // The counter starts at 0 because scanList is new at this point.
        textNumberScan.setText("0 Ticket Letti");

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the handler is re-registered and the camera restarted after
        // every pause.
        restartCamera();
    }

    public void restartCamera(){
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void handleResult(Result result) {
        Logger.v(result.getText()); // Prints scan results
        Logger.v(result.getBarcodeFormat().toString()); // Prints the scan format

        boolean already_read = false;

        String resultValue = result.getText();

        // Linear duplicate check: a code already in the list changes neither the list nor the
        // counter.
        if (scanList != null && !scanList.isEmpty()) {
            for (String item : scanList) {
                if(item.equals(resultValue))
                    already_read = true;
            }
        }

        if (!already_read) {
            scanList.add(resultValue);
            textNumberScan.setText(scanList.size() + " Ticket Letti");
        }

        // Resume scanning
        mScannerView.resumeCameraPreview(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment is paused. It is restarted only through
        // restartCamera in onResume.
        mScannerView.stopCamera();  // Stop camera on pause
    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason reason) {
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason reason) {
    }

    @Override
    public View onSaveTabFragmentInstance(Bundle bundle) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle bundle) {

    }
}
