/*
 * Presents a barcode scanning screen inside a tab stack, with tap-to-focus on the camera. Each
 * onResume runs refreshDataInView, then getData, then startBarcodeScan. startBarcodeScan finds the
 * nested capture fragment, attaches this fragment as its callback, starts the pulsing indicator
 * and installs the touch listener; onPause stops all of it again. A tap passes through
 * focusOnTouch, calculateFocusArea and clamp to set a camera focus area. A successful read beeps
 * and posts the value back to MainActivity under the key "magstripe".
 */
package it.fensavo.gocard.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * TabStackInterface lets the tab stacker keep and restore this screen's view when tabs switch.
 */
public class BarcodeScannerFragment extends Fragment implements TabStacker.TabStackInterface, BarcodeRetriever {

    public AppCompatActivity mContext;
    public BarcodeScannerFragment mFragment;
    public View mView;
    /**
     * Found again in the child fragment manager on every startBarcodeScan.
     */
    public BarcodeCapture barcodeCapture;
    @BindView(R.id.barcode_scanner_wrapper)
    public LinearLayout barcodeScannerWrapper;
    @BindView(R.id.barcode_scanner_indicator_wrapper)
    public View barcodeScannerIndicatorWrapper;
    @BindView(R.id.barcode_scanner_indicator)
    public View barcodeScannerIndicator;
    /**
     * Fetched again from the capture fragment on every tap, so it follows whatever camera is open
     * at the time.
     */
    public Camera mCamera;
    /**
     * Replaced by each startBarcodeScan and cancelled in pauseBarcodeScan.
     */
    private ObjectAnimator colorFade;
    /**
     * Side length of the square focus area, in camera coordinates.
     */
    private final static int FOCUS_AREA_SIZE= 300;
    public boolean isFlashOn;
    /**
     * Only logs whether focusing succeeded; neither result changes any state.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i("tap_to_focus", "success!");
            } else {
                Log.i("tap_to_focus", "fail!");
            }
        }
    };

    public BarcodeScannerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - BarcodeScannerFragment] onCreateView");

        // The MainActivity casts below need the host activity to be a MainActivity.
        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_barcode_scanner, container, false);

        // Binds the three fields below mView before anything reads them.
        ButterKnife.bind(this, mView);

        ((MainActivity) getActivity()).setToolbar(true);

        // Kept in mView so onSaveTabFragmentInstance can hand the same view back.
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - BarcodeScannerFragment] onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - BarcodeScannerFragment] onResume");
        super.onResume();

        // Scanning and the animation restart on every resume, after onPause stopped them.
        refreshDataInView();
    }

    @Override
    public void onPause() {
        Logger.d("[FRAGMENT - BarcodeScannerFragment] onPause");

        super.onPause();
        // Relies on the scan having been started by the onResume before it.
        pauseBarcodeScan();
    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - BarcodeScannerFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - BarcodeScannerFragment] onTabFragmentDismissed");
    }

    /**
     * Returns the kept view so the tab stacker can reuse it instead of inflating a new one.
     */
    @Override
    public View onSaveTabFragmentInstance(Bundle bundle) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle bundle) {

    }

    /**
     * getData runs before the scan starts.
     */
    public void refreshDataInView(){
        getData();

        startBarcodeScan();
    }

    public void getData(){

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> barcode) {

    }

    @Override
    public void onPermissionRequestDenied() {

    }

    public void startBarcodeScan(){

        // Uses the child fragment manager, so the capture fragment must be declared inside this
        // fragment's own layout.
        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode_scanner);
        barcodeCapture.setRetrieval(mFragment);

        // Same 500 ms white pulse as the dialog scanner, reversing and repeating until it is
        // cancelled.
        colorFade = ObjectAnimator.ofInt(barcodeScannerIndicator, "backgroundColor", 0, Color.WHITE, 0);
        colorFade.setDuration(500);
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.setRepeatMode(ValueAnimator.REVERSE);
        colorFade.setRepeatCount(Animation.INFINITE);
        colorFade.start();

        // Only ACTION_DOWN triggers focusing. Returning true consumes the gesture, so the later
        // events of the same touch do not trigger it again.
        barcodeScannerIndicatorWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN: focusOnTouch(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });
    }

    public void pauseBarcodeScan(){
        barcodeCapture.stopScanning();
        colorFade.cancel();   // the next resume starts a new one
    }

    @Override
    public void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> barcodeGraphics) {

    }

    @Override
    public void onRetrieved(Barcode barcode) {
        // Copied into a final local so the posted Runnable can read it.
        final String barcodeValue = barcode.displayValue;

        Utils.beep();

        // Posting to the main looper runs the activity navigation on the UI thread, whatever
        // thread delivered the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle extras = new Bundle();
                // The scanned text goes back to MainActivity.onBackPressed(Bundle) under the key
                // "magstripe".
                extras.putString("magstripe", barcodeValue);

                ((MainActivity) mFragment.getActivity()).onBackPressed(extras);
            }
        });
    }

    @Override
    public void onRetrievedFailed(String reason) {

    }

    private void focusOnTouch(MotionEvent event)
    {
        // If retrieveCamera returns null, the tap does nothing.
        mCamera = this.barcodeCapture.retrieveCamera();

        if (mCamera != null ) {

            Camera.Parameters parameters = mCamera.getParameters();
            // If the device reports 0 focus areas, only a plain autofocus is requested and no
            // focus area is set.
            if (parameters.getMaxNumFocusAreas() > 0){
                // The touch point comes in view pixels of the indicator wrapper, which received
                // the touch event.
                Rect rect = calculateFocusArea(event.getX(), event.getY());

                // Auto focus mode is set so that the autoFocus call below uses the new area.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(rect, 800)); // weight 800 of a maximum of 1000
                parameters.setFocusAreas(meteringAreas);

                // The parameters must be applied before autoFocus, or the camera would focus with
                // its old settings.
                mCamera.setParameters(parameters);
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            }else {
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            }

            // Restarts the preview after the focus request.
            mCamera.startPreview();
        }
    }

    // Maps the touch point to the camera's -1000..1000 coordinate space
    private Rect calculateFocusArea(float x, float y) {
        // Example: on a wrapper 1080 px wide, a tap at x = 756 gives 756/1080 × 2000 − 1000 = 400,
        // which clamp turns into a left edge of 250. Float.intValue cuts off any fraction toward
        // zero.
        int left = clamp(Float.valueOf((x / this.barcodeScannerIndicatorWrapper.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        // Example: on a wrapper 1080 px high, a tap at y = 540 gives 0, so the top edge is −150.
        int top = clamp(Float.valueOf((y / this.barcodeScannerIndicatorWrapper.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        // With the two examples above, the result is Rect(250, −150, 550, 150), a 300 × 300
        // square.
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        // Normally returns the left or top edge of a square centred on the coordinate (400 → 250).
        // When half the square would pass ±1000, the edge is pinned instead (-980 → -850), and
        // on the positive side the whole square stays within 1000 (980 → 700).
        if (Math.abs(touchCoordinateInCameraReper)+focusAreaSize/2>1000){
            // The boundary is exclusive: a coordinate of ±850 gives 850 + 150 = 1000, which is not
            // over 1000, so it takes the centred branch.
            if (touchCoordinateInCameraReper>0){
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize/2;
            }
        } else{
            result = touchCoordinateInCameraReper - focusAreaSize/2;
        }
        return result;
    }
}
