/*
 * Turns gestures on the slide screen into SlideTouchListener state. onDown resets the per-gesture
 * fields and shows the controls. onScroll either drags horizontally, deriving the alpha values and
 * shifting the children, or moves the top and bottom handle images within AdManager's offsets.
 * onFling chooses slideLeft, slideRight or settleChildren from the distance or speed. swipeHandled
 * stays true during scrolls and becomes false after a fling, which lets FadeThread run.
 */
package com.welnelia.hellomobile;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUpdater;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	/**
	 * The horizontal fling speed in pixels per second that a fling must exceed to count as a swipe
	 * when its distance is short.
	 */
	private int flingVelocityLimit=600;
	final SlideTouchListener slide;
	public SwipeGestureListener(SlideTouchListener slide){
		this.slide=slide;
		// Example: a screen 1080 wide gives a threshold of 500 pixels.
		slide.swipeThreshold=AdUpdater.screenWidth/2-40;
	}
	
	@Override
	public final boolean onDown(final MotionEvent event) {
        // Setting swipeHandled stops any FadeThread still running from the previous gesture.
        slide.swipeHandled=true;
        slide.slideStarted=false;
        slide.downX=event.getX();
        slide.vibrated=false;
        slide.dragFactor=0.0f;
        slide.moveLocked=false;
        if(!slide.host.showText){
        	slide.host.buttonRow.setVisibility(View.VISIBLE);	
        }
        
        slide.host.bottomBar.setVisibility(View.VISIBLE);
        final int childCount= slide.host.buttonRow.getChildCount();
        for(int i=0;i<childCount;i++){
			slide.host.buttonRow.getChildAt(i).clearAnimation();
		}
        downTime=System.currentTimeMillis();
        slide.host.hideTip();
        
        return super.onDown(event);
    }
	
	/**
	 * These times are used only for the onScroll printout; downTime then takes the last scroll
	 * time, so the printout shows the gap between scroll callbacks.
	 */
	long downTime,scrollTime;
	/**
	 * Fling speed divided by 110, with a minimum of 5; for example, 2200 px/s gives 20.
	 */
	int flingSteps;
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		slide.swipeHandled=false;
		System.out.println("fling"+velocityX+" "+e1.getX()+" "+e2.getX());
		
		flingSteps=(int) Math.abs(velocityX/110.0f);
		if(flingSteps<5)flingSteps=5;
		
		// A left swipe needs either leftward travel beyond swipeThreshold, or leftward motion
		// faster than 600 px/s with horizontal speed above 1.1 times the vertical speed. The
		// mirrored conditions choose right, and anything else settles the children.
		if((e1.getX()-e2.getX()>slide.swipeThreshold)
			||
			(e1.getX()>e2.getX()&&Math.abs(velocityX)>flingVelocityLimit&&velocityX<0&&Math.abs(velocityX)>Math.abs(velocityY*1.1))){
			if(!slide.vibrated){
				slide.vibrate();
				slide.vibrated=true;
			}
			slide.slideLeft();
		}else if((e2.getX()-e1.getX()>slide.swipeThreshold)
				||
				(e1.getX()<e2.getX()&&Math.abs(velocityX)>flingVelocityLimit&&velocityX>0&&Math.abs(velocityX)>Math.abs(velocityY*1.1))){	
				if(!slide.vibrated){
					slide.vibrate();
					slide.vibrated=true;
				}
				slide.slideRight();				
			}else{
				slide.settleChildren();
			}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		scrollTime=System.currentTimeMillis();
		
		// A step whose x distance exceeds its y distance drags the timeline; any other step moves
		// the handle images.
		if(Math.abs(distanceX)>Math.abs(distanceY)){
			slide.swipeHandled=true;
			if(Math.abs(e1.getX()-e2.getX())>slide.swipeThreshold){
				if(!slide.vibrated){
					slide.vibrated=true;
					slide.vibrate();
				}			
			}
					
			// Leftward travel is divided by the pixels per step (half the screen over 215, at
			// least 1) and then scaled by the previous dragFactor. Example: a screen 1080 wide
			// gives a divisor of 2, so travel 300 with a dragFactor of 0.5 gives 75.
			int shade=(int)((int)(e1.getX()-e2.getX())/Math.max(1,AdUpdater.screenWidth/2/215)*slide.dragFactor);
			// shadeAlpha is clamped to the range -255 to 255 and sets the bottom bar's opacity.
			slide.shadeAlpha=shade;
			if(slide.shadeAlpha<-255)slide.shadeAlpha=-255;
			if(slide.shadeAlpha>255)slide.shadeAlpha=255;
			
			// pendingCount becomes the absolute shade plus 40, clamped to 40..255, so a shade of
			// 75 gives 115 for the blur image's alpha.
			slide.pendingCount=Math.abs(shade);
			// Averaging with the previous value smooths slideOffset across scroll steps.
			slide.slideOffset=(slide.slideOffset+distanceX)/2;
			slide.pendingCount+=40;
			// dragFactor is updated after shade has used it, so shade always uses the previous
			// callback's factor, and the first scroll after onDown gives a shade of 0.
			slide.dragFactor=Math.abs((e1.getX()-e2.getX())/(AdUpdater.screenWidth/2.05f));
						
			if(slide.pendingCount<40)slide.pendingCount=40;
			if(slide.pendingCount>255)slide.pendingCount=255;
			
			
			slide.host.blurImage.setImageAlpha(slide.pendingCount);
			slide.host.bottomBar.setAlpha((255-Math.abs(slide.shadeAlpha))/255.0f);			
			slide.shiftChildren();

		}else{
			//上下
			float distance=distanceY/2;
			// The vertical step is halved. The top handle follows it while its scroll stays
			// strictly between 0 and AdManager.topOffset, and outside that range it is clamped to
			// the edge. Going below 0 marks the handle "click" and vibrates; moving back into
			// range clears the mark.
			if(AdManager.topOffset>slide.host.topSlideImage.getScrollY()+distance&&0<slide.host.topSlideImage.getScrollY()+distance){//top
				slide.host.topSlideImage.scrollTo(0, (int) (slide.host.topSlideImage.getScrollY()+distance));
				if("click".equals(slide.host.topSlideImage.getTag())){
					slide.host.topSlideImage.setTag("");
					slide.host.topSlideImage.setImageResource(R.drawable.top_line);
				}
			}else if(AdManager.topOffset!=slide.host.topSlideImage.getScrollY()&&slide.host.topSlideImage.getScrollY()!=0){
				if(AdManager.topOffset<slide.host.topSlideImage.getScrollY()+distance){
					slide.host.topSlideImage.scrollTo(0, (int) AdManager.topOffset);
				}
				if(0>slide.host.topSlideImage.getScrollY()+distance){
					slide.host.topSlideImage.scrollTo(0, 0);
					slide.host.topSlideImage.setTag("click");
					slide.vibrate();
				}
			}
			// The bottom handle mirrors the top one between -AdManager.bottomOffset and 0; going
			// above 0 shows bottom_arrow, marks the handle "click" and vibrates.
			if(-AdManager.bottomOffset<slide.host.bottomSlideImage.getScrollY()+distance&&0>slide.host.bottomSlideImage.getScrollY()+distance){
				slide.host.bottomSlideImage.scrollTo(0, (int) (slide.host.bottomSlideImage.getScrollY()+distance));
				if("click".equals(slide.host.bottomSlideImage.getTag())){//bottom
					slide.host.bottomSlideImage.setTag("");
					slide.host.bottomSlideImage.setImageResource(R.drawable.bottom_line);
				}
			}else if(-AdManager.bottomOffset!=slide.host.bottomSlideImage.getScrollY()&&slide.host.bottomSlideImage.getScrollY()!=0){
				if(-AdManager.bottomOffset>slide.host.bottomSlideImage.getScrollY()+distance){
					slide.host.bottomSlideImage.scrollTo(0, (int) -AdManager.bottomOffset);
				}
				if(0<slide.host.bottomSlideImage.getScrollY()+distance){
					slide.host.bottomSlideImage.scrollTo(0, 0);
					slide.host.bottomSlideImage.setImageResource(R.drawable.bottom_arrow);
					slide.host.bottomSlideImage.setTag("click");
					slide.vibrate();
				}
			}			
		}
		System.out.println("onScroll:"+(scrollTime-downTime)+" t:"+slide.shadeAlpha);
		downTime=scrollTime;
		// Every scroll is reported as consumed.
		return true;
	}	

}
