/*
 * Chains the operation tip animations. Whenever one ends, the tag on tipImage picks the next step,
 * cycling left, right, up, down and back to left.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;

final class ImageCycleListener implements Animator.AnimatorListener {
	final AdManager page;

	ImageCycleListener(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		String opTag = this.page.tipImage.getTag().toString();
		// The tag names the step that just ended. With tag left, the tag becomes right, the right
		// image is posted and leftAnimSet starts. An unknown tag matches no branch, and the cycle
		// stops.
		if (opTag.equals("left")) {
			this.page.tipImage.setTag("right");
            this.page.tipImage.post(new ImageCycleRunnableRight(this));
            this.page.leftAnimSet.start();
			return;
		}
		if (opTag.equals("right")) {
			this.page.tipImage.setTag("up");
            this.page.tipImage.post(new ImageCycleRunnableUp(this));
            this.page.tipImage.setTranslationX(0.0F);
            this.page.rightAnimSet.start();
			return;
		}
		if (opTag.equals("up")) {
			this.page.tipImage.setTag("down");
            this.page.tipImage.post(new ImageCycleRunnableDown(this));
            this.page.tipAnimSet.start();
			return;
		}
		if (opTag.equals("down")) {
			this.page.tipImage.setTag("left");
            this.page.tipImage.post(new ImageCycleRunnableLeft(this));
			// The cycle restarts only while tipVisible is set; otherwise it rests with the tag at
			// left.
			if (this.page.tipVisible) {
				this.page.enterAnimSet.start();
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {

	}

	@Override
	public final void onAnimationStart(Animator animator) {

	}
}
