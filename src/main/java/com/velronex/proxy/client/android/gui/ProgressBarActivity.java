/*
 * Base activity that fades in a progress overlay over its content and blocks touches on the window
 * while the overlay shows. Subclasses must assign progressBarHolder from their layout; until then,
 * showing and hiding return without effect.
 */
package com.velronex.proxy.client.android.gui;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ProgressBarActivity extends AppCompatActivity {

    /**
     * Only stored and exposed through the getter and setter; nothing in this class reads it.
     */
    protected boolean clicksDisabled;

    protected FrameLayout progressBarHolder;

    /**
     * Fades in the progress bar and blocks touch input on the window.
     */
    public void showProgressBar() {

        if(progressBarHolder == null) {
            return;
        }

        AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);

        // FLAG_NOT_TOUCHABLE stops the whole window from receiving touches, not just the views
        // under the overlay; hideProgressBar clears it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgressBar() {
        if(progressBarHolder == null) {
            return;
        }

        // Hides at once, without the 200 ms fade used when showing.
        progressBarHolder.setVisibility(View.GONE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    public boolean isClicksDisabled() {
        return clicksDisabled;
    }

    public void setClicksDisabled(boolean clicksDisabled) {
        this.clicksDisabled = clicksDisabled;
    }
}
