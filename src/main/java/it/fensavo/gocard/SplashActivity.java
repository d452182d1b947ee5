/*
 * Shows the splash logo, then hands off to the main screen. onCreate inflates the layout, records
 * this activity as the app's current context, binds the logo view and initialises the GCM helper.
 * onResume registers the context again and plays a one-millisecond fade-in on the logo, whose end
 * callback calls waitAndGoToMainActivity to start MainActivity in a cleared task with a fade
 * transition. Both later steps use the mContext set in onCreate, so onCreate must run before them.
 */
package it.fensavo.gocard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cuneytayyildiz.simplegcm.SimpleGcm;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.logger.Logger;

import it.fensavo.gocard.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns this view, so it is null until then; onResume plays the
     * animation on it.
     */
    @BindView(R.id.logo)     public ImageView           _logoImageView;

    public  AppCompatActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("[ACTIVITY - SplashActivity] onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        mContext = this;
        App.setCurrentContext(mContext);

        // Binding has to follow setContentView, because the logo view only exists once the layout
        // is inflated.
        ButterKnife.bind(mContext);

        SimpleGcm.init(this);

    }

    @Override
    public void onResume() {
        Logger.d("[ACTIVITY - SplashActivity] onResume");

        super.onResume();
        // Registered again here so the shared current context points back at this activity
        // whenever it returns to the foreground.
        App.setCurrentContext(mContext);

        // A duration of 1 ms makes the fade practically immediate; the navigation runs from the
        // end callback, so it starts once the animation reports it has finished.
        YoYo.with(Techniques.FadeIn)
                .duration(1L)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        waitAndGoToMainActivity();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                }).playOn(_logoImageView);

    }

    @Override
    public void onPause() {
        Logger.d("[ACTIVITY - SplashActivity] onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.d("[ACTIVITY - SplashActivity] onDestroy");
        super.onDestroy();
    }

    public void waitAndGoToMainActivity() {
        /**
         * Start main activity in any case
         **/
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before MainActivity starts,
        // so this splash screen leaves the back stack and Back from the main screen cannot return
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The options bundle supplies the platform fade_in and fade_out animations as the
        // transition between the two screens.
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(mContext, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }
}
