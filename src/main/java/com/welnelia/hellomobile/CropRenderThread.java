/*
 * Redraws the crop view onto its surface about every 50 ms until setRunning(false). Each frame
 * locks the canvas, draws while holding the view's monitor (the same lock onTouchEvent takes),
 * then posts the canvas.
 */
package com.welnelia.hellomobile;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.welnelia.hellomobile.ad.AdUtils;

final class CropRenderThread extends Thread {

	final ImageCropView cropView;
	/**
	 * volatile so that setRunning(false), called from another thread, is seen by the loop without
	 * further locking.
	 */
	private volatile boolean running = false;

	public CropRenderThread(ImageCropView cropView, SurfaceHolder surfaceHolder, ImageCropView cv) {
		super();
		this.cropView = cropView;
		this.holder = surfaceHolder;
		renderTarget = cv;
	}

	public final void setRunning(boolean run) {
		running = run;
	}

	SurfaceHolder holder;
	ImageCropView renderTarget;

	@SuppressLint("WrongCall")
	@Override
	public final void run() {
		Canvas c;
		while (running) {
			long startTime = System.currentTimeMillis();
			c = null;
			try {
				c = holder.lockCanvas(null);
				synchronized (renderTarget) {
					if (c != null) {
						renderTarget.onDraw(c);
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			try {
				// wait out the rest of a 50 ms frame
				long computationInterval = System.currentTimeMillis() - startTime;
				if (computationInterval < 50L) {
					Thread.sleep(50L - computationInterval);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
