/*
 * Controls the title area of the camera measuring screen. That area shows either a text title with
 * an optional description or a beat count with its unit. setTitle and setBeatCount switch between
 * the two text views, and setTitle also clears the description. animateVisibility fades the whole
 * item view using animations that are loaded lazily. A shared listener sets the final visibility
 * when each animation ends and blanks the title after hiding.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mi.healthglobal.R;
import com.mi.healthglobal.widget.DurationTextView;

import frameworks.viewholder.LifecycleViewHolder;

/**
 *
 * 心跳相机检测界面
 *
 * 标题动态控制
 *
 */
public class DetectTitleViewHolder extends LifecycleViewHolder {
    public TitleAnimationListener animationListener;
    public String beatUnit;
    public Animation hideAnimation;
    public Animation showAnimation;
    public DurationTextView beatCountText;
    public TextView titleText;
    public TextView descText;

    public DetectTitleViewHolder() {
    }

    @SuppressLint("ResourceType")
    public void setTitleRes(int titleRes) {
        String title = "";
        // A resource id of zero or less yields an empty title instead of a resource lookup.
        if (titleRes > 0) {
            title = this.getHostContext().getString(titleRes);
        }

        this.setTitle(title);
    }

    /**
     * Returns without effect when there is no fragment or item view, or when the view is already
     * in the requested state, so repeated calls do not restart the animation.
     */
    public void animateVisibility(boolean show) {
        Fragment fragment = this.getFragment();
        View itemView = this.itemView;
        if (fragment != null && itemView != null) {
            Animation animation;
            if (show) {
                if (this.itemView.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Each animation is loaded once and reused; both share one listener, created by
                // whichever animation is loaded first.
                if (this.showAnimation == null) {
                    this.showAnimation = AnimationUtils.loadAnimation(this.getHostContext(), R.anim.anim_textview_show);
                    if (this.animationListener == null) {
                        this.animationListener = new TitleAnimationListener();
                    }

                    this.showAnimation.setAnimationListener(this.animationListener);
                }

                animation = this.showAnimation;
            } else {
                if (this.itemView.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (this.hideAnimation == null) {
                    this.hideAnimation = AnimationUtils.loadAnimation(this.getHostContext(), R.anim.anim_textview_hide);
                    if (this.animationListener == null) {
                        this.animationListener = new TitleAnimationListener();
                    }

                    this.hideAnimation.setAnimationListener(this.animationListener);
                }

                animation = this.hideAnimation;
            }
            this.itemView.startAnimation(animation);
        }
    }

    @Override
    public void onAttached() {
        this.titleText = (TextView) this.findCachedView(R.id.tv_title);
        this.descText = (TextView) this.findCachedView(R.id.tv_desc);
        this.beatCountText = (DurationTextView) this.findCachedView(R.id.tv_beat_count);
        this.beatUnit = this.getString(R.string.per_time_minutes_heart_rate);
        this.setTitleRes(R.string.hr_pre_detect);
    }

    public void setBeatCount(int beat) {
        this.beatCountText.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.GONE);
        // A beat of 0 is shown as "--"; for example, 72 is shown as "72" next to the unit.
        String beatCountText = beat == 0 ? "--" : String.valueOf(beat);
        this.beatCountText.setText(beatCountText, this.beatUnit);
    }

    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(desc);
        }

    }

    public void setTitle(String title) {
        this.titleText.setVisibility(View.VISIBLE);
        this.beatCountText.setVisibility(View.GONE);
        this.titleText.setText(title);
        // Clears the description, so callers must call setDesc after setTitle, not before.
        this.setDesc(null);
    }

    public class TitleAnimationListener implements Animation.AnimationListener {
        TitleAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View itemView = DetectTitleViewHolder.this.itemView;
            if (itemView != null) {
                // Identity comparison tells which of the two cached animations ended.
                if (animation == DetectTitleViewHolder.this.hideAnimation) {
                    // INVISIBLE rather than GONE keeps the title's space in the layout; clearing
                    // the text afterwards leaves an empty title for the next show.
                    itemView.setVisibility(View.INVISIBLE);
                    DetectTitleViewHolder.this.setTitle("");
                } else if (animation == DetectTitleViewHolder.this.showAnimation) {
                    itemView.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
