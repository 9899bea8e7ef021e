/*
 * Turns lock-screen gestures into timeline motion, with the shared state kept in
 * LockTouchListener. onDown resets that state for a new touch. onScroll handles horizontal drags
 * by setting alphaValue and blurAlpha, fading the background and shifting the timeline children,
 * and handles vertical drags by sliding the top and bottom panels. onFling chooses between a left
 * swipe, a right swipe and animateSettle.
 */
package com.welnelia.hellomobile;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUpdater;

public
final class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {
	final LockTouchListener controller;
	/**
	 * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it, for a
	 * short fling to count as a swipe.
	 */
	private int minFlingVelocity = 600;
	long lastEventTime;
	long currentTime;
	/**
	 * The speed divided by 110, at least 5; for example, 1100 px/s gives 10.
	 */
	int flingSteps;
	public TimelineGestureListener(LockTouchListener controller) {
		this.controller = controller;
		// A drag longer than half the screen minus 40 px counts as a full swipe; on a 1080 px
		// screen that is 500 px.
		this.controller.threshold = AdUpdater.screenWidth / 2 - 40;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		// Resets per-touch state so a new touch starts with no speed and no vibration; setting
		// dragging also stops a running BlurFadeThread.
		controller.activity.touching = true;
		controller.speedFactor = 0;
		controller.dragging = true;
		controller.swipeDone = false;
		controller.downX = e.getX();
		controller.vibrated = false;
		controller.activity.findViewById(R.id.background).setVisibility(View.VISIBLE);
		controller.animating = false;
		if ( !controller.activity.showtime ) {
			controller.activity.timelayout.setVisibility(View.VISIBLE);
		}
		// Stops running view animations on every timeline child so the drag starts from the
		// children's current places.
		for (int pos = 0; pos < controller.activity.timelayout.getChildCount(); pos++) {
			controller.activity.timelayout.getChildAt(pos).clearAnimation();
		}
		lastEventTime = System.currentTimeMillis();
		controller.activity.stopTipAnimation();
		return super.onDown(e);
	}
	
	@Override
	public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		controller.dragging = false;
		System.out.println("fling" + velocityX + " " + downEvent.getX() + " " + upEvent.getX());
		flingSteps = (int) Math.abs(velocityX / 110);
		if (flingSteps < 5) {
			flingSteps = 5;
		}
		// A left swipe happens when the finger moved left more than threshold, or when the fling
		// went left faster than 600 px/s and was 10% more horizontal than vertical. For example,
		// velocityX -900 and velocityY 500 give 900 > 550, so it is a left swipe.
		if (downEvent.getX() - upEvent.getX() > controller.threshold ||
				(downEvent.getX() > upEvent.getX() && (Math.abs(velocityX) > minFlingVelocity) && velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY * 1.1))) {
			// vibrated limits each touch to one vibration, since onScroll may already have
			// vibrated.
			if ( !controller.vibrated ) {
				controller.vibrate();
				controller.vibrated = true;
			}
			controller.swipeLeft();
		} else if (upEvent.getX() - downEvent.getX() > controller.threshold ||
				(downEvent.getX() < upEvent.getX() && (Math.abs(velocityX) > minFlingVelocity) && velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY * 1.1))) {
			if ( !controller.vibrated ) {
				controller.vibrate();
				controller.vibrated = true;
			}
			controller.swipeRight();
		} else {
			// Neither distance nor speed was enough, so animateSettle runs instead of a swipe.
			controller.animateSettle();
		}
		return super.onFling(downEvent, upEvent, velocityX, velocityY);
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		currentTime = System.currentTimeMillis();
		System.out.println("onScroll:" + ( currentTime - lastEventTime ) + " t:" + controller.alphaValue);
		lastEventTime = currentTime;
		
		// Mostly horizontal movement drags the timeline; mostly vertical movement slides the
		// panels.
		if ( Math.abs(distanceX) > Math.abs(distanceY) ) {
			controller.dragging = true;
			if ( Math.abs(e1.getX() - e2.getX()) > controller.threshold ) {
				if ( !controller.vibrated ) {
					controller.vibrated = true;
					controller.vibrate();
				}
			}
			// The drag distance is divided by (screenWidth/2/205) using integer division, at least
			// 1 (below 410 px it would be 0), multiplied by the previous speedFactor, and clamped to
			// ±255. On a 1080 px screen the divisor is 540/205 = 2, so a 300 px drag with factor 0.5
			// gives 75.
			controller.alphaValue = (int) (( (int) (e1.getX() - e2.getX())) / Math.max(1, AdUpdater.screenWidth / 2 / 205) * controller.speedFactor);
			if ( controller.alphaValue < -255 ) {
				controller.alphaValue = -255;
			}
			if ( controller.alphaValue > 255 ) {
				controller.alphaValue = 255;
			}
			// blurAlpha takes the absolute alphaValue capped at 195, then adds 50, so it stays
			// within 50..245 while dragging; for example, alphaValue -120 gives 170.
			int computedValue = controller.alphaValue;
			if ( Math.abs(computedValue)>195 ) {
				computedValue = 195;
			}
			controller.blurAlpha = Math.abs(computedValue);
			controller.offset = distanceX;
			// Background opacity uses the uncapped alphaValue, so an alphaValue of 255 makes the
			// background fully transparent.
			controller.activity.findViewById(R.id.background).setAlpha(
					(255f - Math.abs(controller.alphaValue))/255);
			controller.blurAlpha = controller.blurAlpha + 50;
			if (controller.blurAlpha < 50) {
				controller.blurAlpha = 50;
			}
			if (controller.blurAlpha > 255) {
				controller.blurAlpha = 255;
			}
			lastEventTime = System.currentTimeMillis();
			// The next event's speedFactor is the drag distance over screenWidth/2.05; on 1080 px
			// a 263 px drag gives about 0.5. It starts at 0 in onDown, so the first scroll gives
			// alphaValue 0.
			controller.speedFactor = Math.abs((e1.getX() - e2.getX()) / (AdUpdater.screenWidth / 2.05F));
			controller.shiftChildren();
			
			controller.activity.showBlurView.setImageAlpha(controller.blurAlpha);
			
			currentTime = System.currentTimeMillis();
		} else {
			// Panels move by half the finger distance, so they track the finger at half speed.
			float halfDistanceY = distanceY / 2;
			
			// The top panel scrolls freely only strictly between 0 and topshareheight; leaving the
			// click state clears the tag and shows top_close.
			if ( Lock2Activity.topshareheight>controller.activity.topshare.getScrollY() + halfDistanceY &&
					0f<controller.activity.topshare.getScrollY() + halfDistanceY ) {
				
				controller.activity.topshare.scrollTo(0, (int) ( controller.activity.topshare.getScrollY() + halfDistanceY));
				if ( "click".equals(controller.activity.topshare.getTag()) ) {
					controller.activity.topshare.setTag("");
					controller.activity.topshare.setImageResource(R.drawable.top_close);
				}
			} else if ( Lock2Activity.topshareheight != controller.activity.topshare.getScrollY() && controller.activity.topshare.getScrollY() != 0 ) {
				if ( Lock2Activity.topshareheight < controller.activity.topshare.getScrollY() + halfDistanceY ) {
					controller.activity.topshare.scrollTo(0, (int) Lock2Activity.topshareheight);
				}
				if ( 0f>controller.activity.topshare.getScrollY() + halfDistanceY ) {
					controller.activity.topshare.scrollTo(0, 0);
					controller.activity.topshare.setTag("click");
					controller.vibrate();
				}
			}
			
			// The bottom panel mirrors the top one with negative scroll between
			// -bottomswitchheight and 0; reaching 0 shows bottom_close, tags it click and
			// vibrates.
			if ( -Lock2Activity.bottomswitchheight<controller.activity.bottomswitch.getScrollY() + halfDistanceY &&
					0f>controller.activity.bottomswitch.getScrollY() + halfDistanceY ) {
				
				controller.activity.bottomswitch.scrollTo(0, (int) ( controller.activity.bottomswitch.getScrollY() + halfDistanceY));
				if ( "click".equals(controller.activity.bottomswitch.getTag()) ) {
					controller.activity.bottomswitch.setTag("");
					controller.activity.bottomswitch.setImageResource(R.drawable.top_open);
				}
			} else if ( -Lock2Activity.bottomswitchheight != controller.activity.bottomswitch.getScrollY() && controller.activity.bottomswitch.getScrollY() != 0 ) {
				if ( -Lock2Activity.bottomswitchheight>controller.activity.bottomswitch.getScrollY() + halfDistanceY ) {
					controller.activity.bottomswitch.scrollTo(0, -(int) Lock2Activity.bottomswitchheight);
				}
				if ( 0f<controller.activity.bottomswitch.getScrollY() + halfDistanceY ) {
					controller.activity.bottomswitch.scrollTo(0, 0);
					controller.activity.bottomswitch.setImageResource(R.drawable.bottom_close);
					controller.activity.bottomswitch.setTag("click");
					controller.vibrate();
				}
			}
			
			
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
