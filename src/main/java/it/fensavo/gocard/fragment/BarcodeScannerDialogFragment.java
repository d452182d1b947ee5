/*
 * Shows a full-screen dialog that hosts a barcode capture fragment and closes after the first
 * barcode it reads. onCreateView makes this fragment the activity's current fragment, binds the
 * views and registers on the bus. Each onResume stretches the dialog window and calls
 * startBarcodeScan, which attaches this fragment as the capture fragment's result callback and
 * starts a pulsing indicator. Each onPause calls pauseBarcodeScan, which needs the capture
 * fragment and animator that startBarcodeScan set. onRetrieved beeps and dismisses the dialog, and
 * onDestroy undoes the bus registration.
 */
package it.fensavo.gocard.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;
import com.orhanobut.logger.Logger;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.Utils;

import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * The capture fragment reports its results through the BarcodeRetriever callbacks below.
 */
public class BarcodeScannerDialogFragment extends DialogFragment implements BarcodeRetriever {

    /**
     * Set in onCreateView from getActivity(), so it is null until the view has been created.
     */
    public AppCompatActivity mContext;
    /**
     * Self-reference, set in onCreateView and passed as the retrieval callback.
     */
    public BarcodeScannerDialogFragment mFragment;
    public View mView;
    /**
     * Looked up again on every startBarcodeScan, and pauseBarcodeScan relies on that lookup.
     */
    public BarcodeCapture barcodeCapture;
    /**
     * Replaced by each startBarcodeScan and cancelled by pauseBarcodeScan.
     */
    private ObjectAnimator colorFade;
    /**
     * Filled by ButterKnife.bind in onCreateView, and cleared again when unbinding.
     */
    @BindView(R.id.barcode_scanner_wrapper)
    public LinearLayout barcodeScannerWrapper;
    @BindView(R.id.barcode_scanner_indicator)
    public View barcodeScannerIndicator;

    public BarcodeScannerDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the new fragment carries no argument bundle.
     */
    public static BarcodeScannerDialogFragment newInstance(){
        BarcodeScannerDialogFragment fragment = new BarcodeScannerDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - BarcodeScannerDialogFragment] onCreateView");

        // The cast, and the MainActivity cast after it, need the host to be a MainActivity, or a
        // ClassCastException is thrown.
        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        // The layout must hold the capture fragment with id barcode_scanner and both bound views.
        mView = inflater.inflate(R.layout.dialog_fragment_barcode_scanner, container);

        // Must follow the inflate, because the bindings are looked up inside mView.
        ButterKnife.bind(this, mView);

        // Pairs with the unregister in onDestroy, so the fragment gets bus events for as long as
        // it exists.
        BusManager.getInstance().register(this);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - BarcodeScannerDialogFragment] onResume");
        super.onResume();

        // The dialog exists by onResume; editing the attributes does nothing until setAttributes
        // writes them back.
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();

        // MATCH_PARENT in both dimensions makes the dialog fill the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getDialog().getWindow().setAttributes(params);

        // Runs on every resume, so scanning restarts after each pause.
        startBarcodeScan();
    }

    @Override
    public void onPause() {
        Logger.d("[FRAGMENT - BarcodeScannerDialogFragment] onPause");
        super.onPause();

        // Depends on startBarcodeScan having set barcodeCapture and colorFade in the matching
        // onResume.
        pauseBarcodeScan();
    }

    @Override
    public void onDestroy() {
        Logger.d("[FRAGMENT - BarcodeScannerDialogFragment] onDestroy");
        super.onDestroy();

        // Pairs with the register in onCreateView.
        BusManager.getInstance().unregister(this);
    }

    /**
     * Left empty: bitmap scans are ignored.
     */
    @Override
    public void onBitmapScanned(SparseArray<Barcode> barcode) {

    }

    /**
     * Left empty: a permission denial gets no response here.
     */
    @Override
    public void onPermissionRequestDenied() {

    }

    public void startBarcodeScan(){

        // Every press beeps. Returning true consumes the whole gesture, so the wrapper gets no
        // other touch handling.
        barcodeScannerWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN: Utils.beep();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });

        // Searches this fragment's own fragment manager. A missing fragment gives null, and the
        // next call would then throw.
        barcodeCapture = (BarcodeCapture) getFragmentManager().findFragmentById(R.id.barcode_scanner);
        // Sends results from the capture fragment to onRetrieved and the other callbacks of this
        // class.
        barcodeCapture.setRetrieval(mFragment);

        // Fades between transparent (0) and white and back, with ArgbEvaluator blending each
        // channel. REVERSE with INFINITE repeats that 500 ms cycle forwards and backwards until
        // pauseBarcodeScan cancels it.
        colorFade = ObjectAnimator.ofInt(barcodeScannerIndicator, "backgroundColor", 0, Color.WHITE, 0);
        colorFade.setDuration(500);
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.setRepeatMode(ValueAnimator.REVERSE);
        colorFade.setRepeatCount(Animation.INFINITE);
        colorFade.start();
    }

    public void pauseBarcodeScan(){
        barcodeCapture.stopScanning();
        colorFade.cancel();
    }

    /**
     * Left empty: multiple-barcode results are ignored.
     */
    @Override
    public void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> barcodeGraphics) {

    }

    @Override
    public void onRetrieved(Barcode barcode) {
        // The beep confirms the read, and the dismiss then closes the scanner.
        Utils.beep();

        getDialog().dismiss();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Left empty: scan failures are ignored.
     */
    @Override
    public void onRetrievedFailed(String reason) {

    }

}
