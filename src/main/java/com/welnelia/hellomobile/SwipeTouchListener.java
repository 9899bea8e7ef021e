/*
 * Tracks one finger in three fields: downY from the press, and lastY and currentY, the two latest
 * positions. Each move scrolls the info layer by the finger's step. A release picks either the
 * slide-away, handled by SwipeAnimationListener, or the spring-back, handled by SwipeEndListener.
 */
package com.welnelia.hellomobile;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.welnelia.hellomobile.ad.AdUpdater;

/**
 * The overlay's twin of SettingTouchListener: a drag scrolls the info layer; releasing after an
 * upward move of more than a twentieth of the screen slides the settings drop away, otherwise
 * the info layer springs back. While one of those runs, scrolling stays true.
 */
final class SwipeTouchListener implements View.OnTouchListener {
	private float downY;
	private float lastY;
	private float currentY;
	/**
	 * Set on a release and cleared by one of the two end listeners. While it is true, releases
	 * start nothing, though moves still scroll.
	 */
	boolean scrolling = false;
	final AdManager page;

	SwipeTouchListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			lastY = downY;
			currentY = lastY;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			lastY = currentY;
			currentY = ev.getY();
			// Scrolling against the finger's step makes the content follow the finger: a 30 px
			// drag down lowers scrollY by 30.
			page.infoLayer.scrollTo(0, (int) (page.infoLayer.getScrollY() - (currentY - lastY)));
			page.infoLayer.postInvalidate();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && !scrolling) {
			scrolling = true;
			currentY = ev.getY();
			// lastY was not updated on release, so this compares the release point with the sample
			// before the last move, and the gesture must end moving up. With a 1920 px screen, the
			// distance from downY must also exceed 96 px.
			if (currentY < lastY && Math.abs(currentY - downY) > AdUpdater.screenHeight / 20) {
				// Moves the whole shadow layer up by one screen height over 800 ms.
				TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, 0, -AdUpdater.screenHeight);
				slideAnimation.setDuration(800);
				slideAnimation.setFillAfter(true);
				slideAnimation.setInterpolator(new DecelerateInterpolator());
				slideAnimation.setAnimationListener(new SwipeAnimationListener(this));
				page.shadowLayer.startAnimation(slideAnimation);
			} else {
				// Animates scrollY from its current value back to 0 in 400 ms; the 3.0 tension
				// overshoots past 0 before settling.
				ObjectAnimator animator = ObjectAnimator.ofInt(page.infoLayer, "scrollY", page.infoLayer.getScrollY(), 0);
				animator.setInterpolator(new AnticipateOvershootInterpolator(3.0f));
				animator.addListener(new SwipeEndListener(this));
				animator.setDuration(400);
				animator.start();
			}
		}
		// The drop covers the overlay, so it keeps the whole gesture.
		return true;
	}
}
