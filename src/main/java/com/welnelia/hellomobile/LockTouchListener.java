/*
 * Drives the lock screen's horizontal timeline gesture and the pull-down settings layer. onTouch
 * passes every event to a GestureDetector and handles only the release. On release it starts the
 * two delayed HIDDENTIME posts and uses the drag distance to choose between swipeLeft, swipeRight
 * and animateSettle. It may also slide settingLayer in from above. Per-child moves go through
 * frameHandler as messages, while animateSettle uses ValueAnimators that return the children to
 * activity.timelayoutleftvalue. swipeLeft finishes the activity and opens a target chosen from
 * lefttype, adtype, website and telnumber.
 */
package com.welnelia.hellomobile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LockTouchListener implements View.OnTouchListener{
	Lock2Activity activity;
	float downX;
	boolean dragging;
	float offset;
	boolean vibrated;
	boolean suppressTip=false;
	boolean pendingAction=false;
	boolean finished=false;
	boolean locked=false;
	boolean leftEnabled=true;
	boolean rightEnabled=true;
	boolean topEnabled=true;
	boolean bottomEnabled=true;
	int blurAlpha;
	int alphaValue;
	ScrollState direction=ScrollState.none;
	long lastTime=0;
	/**
	 * The smallest horizontal distance in pixels between downX and the release point that onTouch
	 * treats as a swipe; shorter drags settle back.
	 */
	public int threshold=20;
	boolean animating=false;
	/**
	 * Set by swipeLeft and swipeRight; while it is true, a release skips the distance check.
	 */
	boolean swipeDone;
	private GestureDetector gestureDetector;
	/**
	 * Scale applied to offset when children are shifted; accelerateShift raises it by 0.03 per
	 * call, and nothing in this class lowers it.
	 */
	float speedFactor=0.05f;
	/**
	 * Receives one message for each visible child that is moved; the messages are handled by
	 * LockAnimHandler.
	 */
	Handler frameHandler;
	public LockTouchListener(Lock2Activity activity){
		this.activity=activity;
		gestureDetector=new GestureDetector(activity,new TimelineGestureListener(this));
		frameHandler=new LockAnimHandler(this);
	}
	/**
	 * Vibrates for activity.vibratortime only when the activity's vibrate flag is on and a
	 * vibrator service was obtained.
	 */
	public final void vibrate(){
		if(activity.vibrate&&activity.vibratorService!=null){
	         activity.vibratorService.vibrate(activity.vibratortime); 
		}
	 }
	/**
	 * With offset at or below 0 the timeline only settles back. Otherwise the activity finishes
	 * and one target is opened: LocalImageActivity, BrowserActivity, a store app or the dialer.
	 */
	public final void swipeLeft(){
		swipeDone=true;
		activity.opttype="left";
		if(offset<=0){
			animateSettle();
			
		}else{
			new TimelineScrollThread(this).start();	
			activity.finish();
			//如果跳转类型为空
			if(activity.lefttype==null){
				// With no lefttype, adtype must be non-null here, since equals is called on it;
				// the order of checks is local image, then website, then phone number.
				if(activity.adtype.equals("本地")){
					Intent intent = new Intent();				
					intent.setClass(activity, LocalImageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);					
				}else
				if(activity.website!=null){
					Intent intent = new Intent();				
					intent.setClass(activity, BrowserActivity.class);
					intent.putExtra("data", activity.website);
					intent.putExtra("adtype", activity.adtype);
					intent.putExtra("filename", activity.filename);
					intent.putExtra("adid", activity.adid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}else{
					if(activity.telnumber!=null){
						Intent intent = new Intent();
						intent.setData(Uri.parse("tel://"+activity.telnumber));
						intent.setAction(Intent.ACTION_DIAL);
						activity.startActivity(intent);
					}
				}
			}else{
			// With a "website" lefttype and a non-empty link, store apps are tried before the
			// browser.
			if(activity.lefttype.equals("website")){
				if(activity.website!=null&&!activity.website.equals("")){
					// A link containing the first store's name is first sent to that store's app.
					// If that app is missing, it goes to the second store's app with "http"
					// swapped for that app's scheme. Each success also opens
					// LoadingThirdSoftwareActivity and returns before the browser fallback.
					if(activity.website.indexOf("tmall")>=0){
						//如果是天猫
						PackageManager pm=activity.getPackageManager();
						try{
							// getPackageInfo throws NameNotFoundException when the package is not
							// installed, and that moves control to the next option.
							pm.getPackageInfo("com.tmall.wireless", 0);
							Intent intent = new Intent();
							intent.setData(Uri.parse(activity.website));
							intent.setClassName("com.tmall.wireless","com.tmall.wireless.detail.ui.TMItemDetailsActivity");
							intent.setAction(Intent.ACTION_VIEW);
							activity.startActivity(intent);
							
							Intent intent2 = new Intent();				
							intent2.setClass(activity, LoadingThirdSoftwareActivity.class);
							intent2.putExtra("txt", "正在为您打开天猫客户端");
							activity.startActivity(intent2);
							return;
						}catch(PackageManager.NameNotFoundException ne){
							try{
								pm.getPackageInfo("com.taobao.taobao", 0);
								Intent intent = new Intent();
								intent.setData(Uri.parse(activity.website.replaceFirst("http", "taobao")));
								intent.setAction(Intent.ACTION_VIEW);
								activity.startActivity(intent);
								
								Intent intent2 = new Intent();				
								intent2.setClass(activity, LoadingThirdSoftwareActivity.class);
								intent2.putExtra("txt", "正在为您打开淘宝客户端");
								activity.startActivity(intent2);
								return;
							}catch(PackageManager.NameNotFoundException ne2){
								ne2.printStackTrace();
							}
						}
					}
					// This is also reached when the block above found neither app, so a link
					// containing the second store's name is tried in that app again.
					if(activity.website.indexOf("taobao")>=0){
						//如果是淘宝
						//跳转到淘宝
						PackageManager pm=activity.getPackageManager();
						try{
							pm.getPackageInfo("com.taobao.taobao", 0);
							Intent intent = new Intent();
							intent.setData(Uri.parse(activity.website.replaceFirst("http", "taobao")));
							intent.setAction(Intent.ACTION_VIEW);
							activity.startActivity(intent);
							
							Intent intent2 = new Intent();				
							intent2.setClass(activity, LoadingThirdSoftwareActivity.class);
							intent2.putExtra("txt", "正在为您打开淘宝客户端");
							activity.startActivity(intent2);
							return;
						}catch(PackageManager.NameNotFoundException ne){
							ne.printStackTrace();
						}
					}
					Intent intent = new Intent();				
					intent.setClass(activity, BrowserActivity.class);
					// The startsWith check also accepts links that begin with "https".
					if(activity.website.startsWith("http")){
						intent.putExtra("data", activity.website);
					}else{
						intent.putExtra("data", "http://"+activity.website);
					}
					
					intent.putExtra("adtype", activity.adtype);
					intent.putExtra("filename", activity.filename);
					intent.putExtra("adid", activity.adid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);					
				}
			}else{
				// A "telnumber" lefttype opens the dialer with the number filled in; a null or
				// empty number opens nothing.
				if(activity.lefttype.equals("telnumber")){
					if(activity.telnumber!=null&&!activity.telnumber.equals("")){
						Intent intent = new Intent();
						intent.setData(Uri.parse("tel:"+activity.telnumber));
						intent.setAction(Intent.ACTION_DIAL);
						activity.startActivity(intent);
					}
				}
			}		
			}
		}
	}
	/**
	 * Moves the visible children from last to first by -offset*speedFactor, growing the move by
	 * 1.4 per child so that lower indexes move further. Example: offset 100 and factor 0.05 give
	 * moves of -5, -7 and -9.8 pixels.
	 */
	public final void shiftChildren(){
		int total=activity.timelayout.getChildCount();
		
		float move=-offset*speedFactor;
		int start=total-1;
		int end=0;
		for(int i=start;i>=end;i--){
			View child=activity.timelayout.getChildAt(i);
			// Children that are GONE are skipped and do not advance the 1.4 growth.
			if(child.getVisibility()==View.GONE)continue;
			Message msg=frameHandler.obtainMessage();
			Bundle bundle=new Bundle();
			// The target x is taken from the child's position when the message is built, not when
			// it is handled.
			bundle.putFloat("x", child.getX()+move);
			msg.setData(bundle);
			msg.obj=child;
			msg.sendToTarget();
			move*=1.4;
		}
		
	}
	/**
	 * Raises speedFactor by 0.03, pushes the move 0.4 away from zero, then truncates it to an int
	 * shift of opposite sign. Example: offset 100 with factor 0.05 becomes factor 0.08, move 8.4
	 * and shifts -8, -11, -15, because each multiplication by 1.4 is truncated.
	 */
	public final void accelerateShift(){
			speedFactor+=0.03;
			float move=offset*speedFactor;
			// A move of exactly 0 gets -0.4 here, which truncates to a shift of 0.
			if(move>0){
				move+=0.4;
			}else{
				move-=0.4;
			}		
			int total=activity.timelayout.getChildCount();
			
			int shift=(int)-move;
			int start=total-1;
			int end=0;
			for(int i=start;i>=end;i--){
				View child=activity.timelayout.getChildAt(i);
				if(child.getVisibility()==View.GONE)continue;
				Message msg=frameHandler.obtainMessage();
				Bundle bundle=new Bundle();
				bundle.putFloat("x", child.getX()+shift);
				msg.setData(bundle);
				msg.obj=child;
				msg.sendToTarget();
				shift*=1.4;
			}			
	}
	/**
	 * Animates each visible child from its current x to its stored home x with an overshooting
	 * interpolator, then starts a BlurFadeThread over all the children.
	 */
	public final void animateSettle(){
		final int total=activity.timelayout.getChildCount();
		// Slots for GONE children stay null, which is why the start loop checks for null;
		// timelayoutleftvalue needs at least as many entries as timelayout has children.
		ValueAnimator[] anims=new ValueAnimator[total];
		for(int i=0;i<total;i++){
			View view=activity.timelayout.getChildAt(i);
			if(view.getVisibility()==View.GONE)continue;
			anims[i]= ValueAnimator.ofFloat(view.getX(), activity.timelayoutleftvalue[i]);
			anims[i].addUpdateListener(new XPositionUpdateListener(this, view));
			anims[i].addListener(new AnimationEndListener(this));	
			AnticipateOvershootInterpolator inter=new AnticipateOvershootInterpolator(3);
			anims[i].setInterpolator(inter);
			
			// Device models whose name contains the checked text get 4700 ms instead of 700 ms.
			if(Build.MODEL.indexOf("Coolpad")>=0){
				anims[i].setDuration(4700);
			}else{
				anims[i].setDuration(700);
			}			
		}
		// All animators are built before any of them starts, so the children begin moving
		// together.
		for(int i=0;i<total;i++){
			if(anims[i]!=null){
				anims[i].start();
			}
		}
		BlurFadeThread fadeThread=new BlurFadeThread(this,total);
		fadeThread.start();
	
		
	}	
    /**
     * With a positive offset the timeline settles back; otherwise AutoFinishThread handles the
     * finish.
     */
    public final void swipeRight(){
    	swipeDone=true;
		//向右滑动
		activity.opttype="right";
		if(offset>0){
			animateSettle();
		}else{
			//结束
			AutoFinishThread thread=new AutoFinishThread(this);
			thread.start();			
		}				
    }	
	/**
	 * Every event reaches the gesture detector first; only ACTION_UP gets further handling here,
	 * and every path returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if(event.getAction()==MotionEvent.ACTION_UP){
		//放开
			System.out.println("ACTION_UP");
			activity.touching=false;
			if(!activity.showtime){
			// Both delayed threads post to Lock2Activity's handler one second after the release.
			new DelayedUnlockThread(this).start();
			}
			Thread thread=new DelayedResetThread(this);
			thread.start();
			// Without a registered swipe, a release farther than threshold from downX counts as a
			// swipe toward the side the finger moved; once vibrated is true, no further vibration
			// happens here.
			if(!swipeDone){
				
				dragging=false;
				if(Math.abs(event.getX()-downX)>threshold){
					System.out.println("lock.timelayout.getScrollX():"+activity.timelayout.getScrollX());
					if(downX>event.getX()){
						if(!vibrated){
							vibrated=true;
							vibrate();
						}
						swipeLeft();
					}else if(downX<event.getX()){
						if(!vibrated){
							vibrated=true;
							vibrate();
						}
						swipeRight();
					}					
					// A swipe returns before the tip animation, the settings-layer check and the
					// handle reset below.
					return false;
				}else{
					animateSettle();
					
				}
			}
			activity.playTipAnimation();
			//topshare
			if(activity.topshare.getScrollY()<5){
				if(activity.scrollSetting)return false;
				activity.scrollSetting=true;
				String oldtype=activity.opttype;
				activity.opttype="down";
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");						
				// Records a "down" action with the current adid and time in showlist, then
				// restores opttype so the recorded swipe type is not overwritten.
				AdDatabase.getInstance(activity.getApplicationContext())
						.execSQL("insert into showlist(adid,opttype,showtime)values("+activity.adid+",'"+activity.opttype+"'"+
							",'"+sdf.format(new Date())+"')");					
				activity.opttype=oldtype;

				// The layer is placed one screen height above its place and animated by
				// translationY back to 0.
				activity.settingLayer.clearAnimation();
				activity.settingLayer.setY(-AdUpdater.screenHeight);
				activity.settingLayer.setScrollY(0);
				activity.settingLayer.postInvalidate();
				final ObjectAnimator anim = ObjectAnimator.ofFloat(activity.settingLayer, "TranslationY",
						-AdUpdater.screenHeight, 0);				
				
				anim.setDuration(700);
				// Device models whose name contains the checked text get 2000 ms instead of 700
				// ms.
				if(Build.MODEL.indexOf("Coolpad")>=0){
					anim.setDuration(2000);
				}
				
		        anim.setRepeatMode(ValueAnimator.RESTART);
		        anim.addListener(new SettingLayerAnimListener(this));
		        
		        anim.start();							
			}
			// A bottomswitch scrolled to within 5 px of its rest position triggers reflashBitmap.
			if(activity.bottomswitch.getScrollY()>-5){
				activity.reflashBitmap();
			}
			// Both handles are scrolled back to their rest offsets on every release that gets this
			// far.
			activity.topshare.scrollTo(0,(int) Lock2Activity.topshareheight);
			activity.bottomswitch.scrollTo(0, -(int)Lock2Activity.bottomswitchheight);
		}
		return false;
	}
}
