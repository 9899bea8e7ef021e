/*
 * Handles touches on the lock screen's button row. Every event goes to a GestureDetector. On
 * release, movement of more than swipeThreshold px starts a left or right slide; otherwise the
 * buttons settle back to their buttonSizes positions and the shadow layer drops. Slides run on
 * background threads that post stepSlide to the UI thread, and settleChildren animates each child
 * back and starts the tip timers when it ends. slideStarted sends later releases to the second
 * branch, and shadowDropping is shared with LayoutResetListener.
 */
package com.welnelia.hellomobile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.welnelia.hellomobile.ad.AdUpdater;

public final class SlideTouchListener implements View.OnTouchListener {
	/**
	 * The animation listeners and threads reach shared views and flags through this host, via
	 * their owner chains.
	 */
	AdManager host;
	private GestureDetector gestureDetector;
	boolean swipeLocked = false;
	boolean pendingSnap = false;
	boolean tipShown = false;
	boolean actionAnimating = false;
	boolean swipeHandled;
	boolean slideLeftAllowed = true;
	boolean slideRightAllowed = true;
	boolean touchEnabled = true;
	boolean shadowEnabled = true;
	/**
	 * Compared with the release x to choose the direction; onTouch reads it but never sets it.
	 */
	float downX;
	ScrollState scrollState = ScrollState.none;
	long touchStartTime;
	long touchEndTime;
	long settleDelay = 0;
	boolean vibrated;
	boolean slideStarted;
	/**
	 * Scales slideOffset into pixels per step; with slideOffset 100, stepSlide moves the last
	 * visible child by -5 px.
	 */
	float dragFactor = 0.05F;
	/**
	 * Its sign picks the path in slideLeft and slideRight.
	 */
	float slideOffset;
	int pendingCount;
	boolean moveLocked = false;
	/**
	 * stepSlide pushes it 0.1 further from zero each step and clamps it to -255..255;
	 * shiftChildren sets child alpha from its magnitude, so 0 is opaque and 255 is transparent.
	 */
	float shadeAlpha;
	Animation slideAnimation;
	/**
	 * Minimum horizontal travel in px between downX and the release for onTouch to start a slide
	 * instead of a settle.
	 */
	public int swipeThreshold = 20;

	public SlideTouchListener(AdManager paramAdManager) {
		host = paramAdManager;
		gestureDetector = new GestureDetector(host.context, new SwipeGestureListener(this));
	}
	
	/**
	 * Vibrates for host.vibrateMillis milliseconds. Does nothing when vibration is off or there
	 * is no vibrator.
	 */
	public final void vibrate() {
		if (host.vibrate)
			if (host.vibrator != null)
				host.vibrator.vibrate(host.vibrateMillis);
	}
	/**
	 * Marks a slide as started and records "left"; a slideOffset of zero or less only settles the
	 * buttons, and a positive one starts LeftSlideThread.
	 */
	public final void slideLeft() {
		slideStarted = true;
		host.opType = "left";
		if (slideOffset <= 0.0F) {
			settleChildren();
		}
		else
			new LeftSlideThread(this).start();
	}
	/**
	 * Mirror of slideLeft: a positive slideOffset settles the buttons, and zero or negative starts
	 * RightSlideThread.
	 */
	public final void slideRight() {
		slideStarted = true;
		host.opType = "right";
		if (slideOffset > 0.0F) {
			settleChildren();
		}
		else
			new RightSlideThread(this).start();
	}

	/**
	 * Moves the visible children from last to first by -slideOffset*dragFactor, growing the move
	 * by 1.4 for each visible child, and fades them all by shadeAlpha; slideOffset -100 moves the
	 * last child 5 px, the next 7 px, then 9.8 px.
	 */
	public final void shiftChildren() {
		int i = host.buttonRow.getChildCount();
		float offset = -slideOffset * dragFactor;
		for (int j = i - 1; j >= 0; j--) {
			View childView = host.buttonRow.getChildAt(j);
			if (childView.getVisibility() != View.GONE) {
				childView.setX(childView.getX() + offset);
				childView.setAlpha((255f - Math.abs(shadeAlpha)) / 255f);
				offset = (float) (offset * 1.4);
			}
		}
	}

	/**
	 * One UI-thread step that works like shiftChildren with the opposite sign, 0.4 px added away
	 * from zero and truncation to int; slideOffset 100 gives j = -5, then -7, then -9.
	 */
	public final void stepSlide() {
		float offset = slideOffset * dragFactor;
		if (offset > 0.0F)
			offset = (float) (offset + 0.4);
		else
			offset = (float) (offset - 0.4);
		int i = host.buttonRow.getChildCount();
		int j = (int) -offset;
		// shadeAlpha stays at 0 if it starts there, because both nudges need a nonzero sign.
		if(shadeAlpha > 0.0F)
			shadeAlpha += 0.1F;
		if(shadeAlpha < 0.0F)
			shadeAlpha -= 0.1F;
		if(shadeAlpha > 255.0F)
			shadeAlpha = 255.0F;
		if(shadeAlpha < -255.0F)
			shadeAlpha = -255.0F;

		for (int k = i - 1; k >= 0; k--) {
			View childView = host.buttonRow.getChildAt(k);
			if (childView.getVisibility() != View.GONE) {
				childView.setX(childView.getX() + j);
				// Truncation after each growth keeps small steps small: a j of -1 stays -1 for
				// every child.
				j = (int) (j * 1.4);
			}
		}
	}

	/**
	 * Animates every visible child from its current x back to buttonSizes at the same index, with
	 * an overshooting interpolator, and then starts a FadeThread with the child count.
	 */
	public final void settleChildren() {
		int i = host.buttonRow.getChildCount();
		ValueAnimator[] arrayOfValueAnimator = new ValueAnimator[i];
		for (int j = 0; j < i; j++) {
			View childView = host.buttonRow.getChildAt(j);
			if (childView.getVisibility() != View.GONE) {
				// Array slots match child indexes; a GONE child leaves a null slot, which the
				// start loop skips.
				arrayOfValueAnimator[j] = ValueAnimator.
						ofFloat(new float[] {childView.getX(), host.buttonSizes[j]});
				arrayOfValueAnimator[j].addUpdateListener(new ChildXUpdateListener(this, childView));
				// Each visible child's animator gets its own end listener, so each starts its own
				// TipTimerThread.
				arrayOfValueAnimator[j].addListener(new SettleEndListener(this));
				// Tension 3 makes each child pull back, overshoot its rest x and then return.
				AnticipateOvershootInterpolator Interpolator = new AnticipateOvershootInterpolator(3.0F);
				arrayOfValueAnimator[j].setInterpolator(Interpolator);
				// Models matched by this Build.MODEL check get 4700 ms; all others get 1000 ms.
				if(Build.MODEL.indexOf("Coolpad") >= 0)
					arrayOfValueAnimator[j].setDuration(4700);
				else
					arrayOfValueAnimator[j].setDuration(1000);

			}
		}

		// The animators start only after all are built, so the children move together.
		for (int k = 0; k < i; k++)
				if (arrayOfValueAnimator[k] != null)
					arrayOfValueAnimator[k].start();
		
		new FadeThread(this,i).start();
	}
	
	/**
	 * Does nothing and returns false while host.panelShown is set. Every event goes to the gesture
	 * detector first; release handling runs only on ACTION_UP.
	 */
	@Override
	public final boolean onTouch(View v,MotionEvent event)
	{ 
		if(!host.panelShown)
		{
	      // The two timestamps around the detector call only feed the debug print below.
	      touchStartTime=System.currentTimeMillis();
	      
	      gestureDetector.onTouchEvent(event);
	      touchEndTime=System.currentTimeMillis();
	      
	      System.out.println(touchEndTime-touchStartTime);

	  if (event.getAction() == MotionEvent.ACTION_UP) { 
		  System.out.println("ACTION_UP");

		host.flagE = false;
					// Both tip threads message the UI handler one second later; ShowTipThread runs
					// only when host text display is off.
					if (!host.showText)
										new ShowTipThread(this).start();
			new ResetTipThread(this).start();
			
			// With no slide started yet, a release far enough from downX slides; a shorter one
			// settles the buttons, drops the shadow and scrolls the two side images back.
			if (!slideStarted) {
				this.swipeHandled = false;
				this.swipeHandled = false;

				// For example, downX 300 with a release at 250 gives 50 > 20 and a left slide,
				// while a release at 290 gives 10 and a settle.
				if (Math.abs(event.getX() - downX) > swipeThreshold) {

				  System.out
					.println("lock.timelayout.getScrollX():" +host.buttonRow.getScrollX() );
				
				if (downX > event.getX()) {
						// This class never clears vibrated, so the vibration fires only on the
						// first slide.
						if (!vibrated) {
							vibrated = true;
							vibrate();
						}
						slideLeft();
				} else if (downX < event.getX()) {
					if (!vibrated) {
						vibrated = true;
						vibrate();
						}
							slideRight();
				}
					// Returning false after a slide skips the settle and shadow steps below.
					return false;
				}
					settleChildren();	//  左右按钮回位
				
				host.startTipAnimation();

				// Drops the shadow only when topSlideImage is near rest (scrollY < 5). shadowDropping stays
				// set until LayoutResetListener clears it, so a release during the drop returns
				// early.
				if(host.topSlideImage.getScrollY()<5)
				  if(host.shadowDropping)
					{
						return false;
					} else {
						host.shadowDropping = true;
						host.shadowLayer.clearAnimation();
						// The layer starts a full screen above, and the animator brings
						// TranslationY back to 0 over 700 ms, or 2000 ms on the matched model.
						host.shadowLayer.setY(-AdUpdater.screenHeight);
						host.shadowLayer.setScrollY(0);
						host.shadowLayer.postInvalidate();
					// LockTipAnimListener reshapes the blur layout while this runs and chains the
					// info-layer animation at its end.
					ObjectAnimator oA = ObjectAnimator.ofFloat(host.shadowLayer, "TranslationY", -AdUpdater.screenHeight, 0);
					oA.setDuration(700);
					if(Build.MODEL.indexOf("Coolpad") >= 0)
						oA.setDuration(2000);
					oA.setRepeatMode(ValueAnimator.RESTART);
					oA.addListener(new LockTipAnimListener(this));
					oA.start();
				}
					// A release during a drop returns before this point, so showNextAd and the
					// scroll reset are skipped then too; showNextAd runs only while the bottom
					// image's scrollY is above -5.
					if(host.bottomSlideImage.getScrollY()>-5)
						host.showNextAd();
					
					
					// Both side images scroll back to their stored offsets, with the bottom offset
					// negated.
					host.topSlideImage.scrollTo(0,(int)host.topOffset);
					host.bottomSlideImage.scrollTo(0,-(int)host.bottomOffset);
			} else {
					// A release after the fling already started a slide; the branch above handles
					// every other release, so this runs at most once per release.
					host.startTipAnimation();
					
					// This branch shows the shadow with a 300 ms decelerating TranslateAnimation
					// handled by SlideAnimListener in place of the ObjectAnimator drop, so
					// shadowDropping is neither checked nor set.
					if(host.topSlideImage.getScrollY()<5)
					{	
						
						host.shadowLayer.setY(-AdUpdater.screenHeight);
						host.shadowLayer.postInvalidate();
						
						slideAnimation = new TranslateAnimation(0, 0, 0, AdUpdater.screenHeight);
						slideAnimation.setDuration(300);
						// fillAfter keeps the moved frame after the animation ends, until
						// SlideAnimListener clears it.
						slideAnimation.setFillAfter(true);
						slideAnimation.setRepeatMode(Animation.RESTART);
						slideAnimation.setAnimationListener(new SlideAnimListener(this));
						slideAnimation.setInterpolator(new DecelerateInterpolator());
						host.shadowLayer.startAnimation(slideAnimation);
					}
					
				if (host.bottomSlideImage.getScrollY() > -5)
							host.showNextAd();
						
					host.topSlideImage.scrollTo(0, (int) host.topOffset);
					host.bottomSlideImage.scrollTo(0, -(int) host.bottomOffset);
			}
	      	}
	      // The event is consumed only while host.panelShown is clear.
	      return true;
	  	}  
	  return false;
	}
}
