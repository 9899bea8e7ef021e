/*
 * Lowers SlideTouchListener.pendingCount in steps of 5, about every 16 ms, and posts an
 * AlphaUpdateRunnable to the blur image after each step.
 */
package com.welnelia.hellomobile;

final class FadeThread extends Thread{
	final SlideTouchListener state;
	final int childCount;
	FadeThread(SlideTouchListener state,int childCount){
		this.state=state;
		this.childCount=childCount;
	}
	@Override
	public final void run() {
		// Stops when the count reaches 0 or when a new touch sets swipeHandled, so from 40 the
		// fade takes 8 steps if nothing interrupts it.
		while(state.pendingCount>0&&!state.swipeHandled){
			state.pendingCount-=5;
			if(state.pendingCount<0)state.pendingCount=0;
			state.host.blurImage.post(new AlphaUpdateRunnable(this));
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}
}
