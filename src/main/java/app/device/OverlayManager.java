/*
 * Puts a full-size view with the app_launcher_mask background over an activity's layout and later
 * fades it out. One shared instance holds the current overlay view between showOverlay and
 * hideOverlay. A hide therefore has an effect only after a show, and it removes only the view from
 * the latest show.
 */
package app.device;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.fyber.R;

public class OverlayManager {
    @SuppressLint("StaticFieldLeak")
    private static OverlayManager instance = new OverlayManager();
    /**
     * The overlay most recently added by showOverlay. It is set to null as soon as hiding starts,
     * so a second hideOverlay call does nothing.
     */
    private View overlayView;

    private View createOverlayLayout(Activity activity) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundResource(R.mipmap.app_launcher_mask);
        return relativeLayout;

     }



    public static OverlayManager getInstance() {
        return instance;
    }

    public void hideOverlay() {
        final View overlay = overlayView;
        // Runs only when an overlay exists and is still attached to a parent.
        if (overlay != null && overlay.getParent() != null) {
            overlayView = null;
            overlay.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (overlay.getParent() != null) {
                        ((ViewGroup) overlay.getParent()).removeView(overlay);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    public void showOverlay(Activity activity, ViewGroup parentView) {
        // Each call builds a new view and replaces the field. An earlier overlay that has not been
        // hidden stays in its parent.
        overlayView = createOverlayLayout(activity);

        // Layout params match the parent type: full size and centred in a FrameLayout; full width,
        // wrap-content height and bottom-aligned in a RelativeLayout; the parent's defaults
        // otherwise.
        if (parentView instanceof  FrameLayout){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            parentView.addView(overlayView, layoutParams);
        }

        else  if (parentView instanceof  RelativeLayout ){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentView.addView(overlayView, layoutParams);
        }
        else {
            parentView.addView(overlayView   );
        }

    }

}
