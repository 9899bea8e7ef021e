/*
 * Handles clicks on a Lock2Activity's share buttons by comparing the clicked view with the
 * activity's ssave, sqq, spyq, swx, swb and smore fields, so one instance serves all six. The
 * save, QQ and generic share branches write the picture out, or fall back to saveResToSdcard, and
 * then record a showlist row keyed by the activity's adid and an operation tag. The two WeChat
 * branches create and register activity.api on first use, build a SendMessageToWX request holding
 * either an image or a web page, and after a successful send post SAVESHARE to
 * Lock2Activity.handler with the transaction string. The Weibo branch either starts authorisation
 * or shares at once, depending on a stored uid.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ShareClickListener3 implements View.OnClickListener {
	Lock2Activity activity;
	
	public ShareClickListener3(Lock2Activity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Views are matched by identity, so the buttons must be the same objects held in the
		// activity's fields; a view that matches none of them does nothing.
		if(v == activity.ssave) {
			activity.saveFile();
			AdDatabase ad = AdDatabase.getInstance(activity);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// adid is inserted unquoted, so the column receives it as a number, and showtime is
			// the current time formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
			ad.execSQL("insert into showlist(adid,opttype,showtime)values(" + activity.adid + ",'save','" + sdf.format(new Date()) + "')");	
			
			MessageDialog md = new MessageDialog(activity, "图片已经保存到" + AdUpdater.getSaveDir(), false, null, null);
			md.show();
		} else if (v == activity.sqq) {
			// Both flags are set before the share starts; the spyq branch sets the same pair,
			// while swx, swb and smore set only sharepress.
			activity.sharepress = true;
			activity.shareAminPress = true;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			Uri shareUri = null;
			// A filename longer than one character is treated as an existing picture and written
			// again through saveFile; otherwise saveResToSdcard writes the bundled resource and
			// returns its Uri.
			if(activity.filename.length() > 1) {
				shareUri = Uri.fromFile(activity.saveFile());
			} else {
				shareUri = activity.saveResToSdcard();
			}
		  // With the package set, only activities of com.tencent.mobileqq can receive the image.
		  intent.setPackage("com.tencent.mobileqq");
			intent.putExtra(Intent.EXTRA_STREAM,shareUri);                                               
			activity.startActivity(Intent.createChooser(intent, "分享微封面"));
	
			AdDatabase ad = AdDatabase.getInstance(activity);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ad.execSQL("insert into showlist(adid,opttype,showtime)values(" + activity.adid + ",'qq','" + sdf.format(new Date()) + "')");		
		} else if (v == activity.spyq) {
			// The WeChat API object is created and registered once and then kept on the activity,
			// so the swx branch reuses it; the registerApp result is only printed.
			if(activity.api==null){
				activity.api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID");
				boolean result = activity.api.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(result);
			}
			
			activity.sharepress = true;
			activity.shareAminPress = true;
			Bitmap bitmap = activity.getShareBitmap();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "微封面-图文分享";
			// Three cases choose the payload: a website containing weifenmian is shared as that
			// page, an adname that is null or lacks "ad" is shared as the bitmap, and any other ad
			// as a link built from the online and weixin_action string resources plus ?adid=.
			if(activity.website.indexOf("weifenmian") >= 0) {
				WXWebpageObject ml = new WXWebpageObject(activity.website);
				msg.title = "微封面-微精选";
				msg.mediaObject = ml;
				req.transaction = activity.buildTransaction("web");
			} else if(activity.adname == null || activity.adname.indexOf("ad") < 0) {
				WXImageObject ml = new WXImageObject(bitmap);
				// The _pyq suffix marks timeline shares, while the swx branch uses _wx; the
				// weifenmian web-page case gets no suffix at all.
				req.transaction = activity.buildTransaction("img") + "_pyq";
				msg.mediaObject = ml;
				msg.title = "Hello";
			} else {
					WXWebpageObject ml = new WXWebpageObject(activity.getResources().getString(R.string.online) + activity.getResources().getString(R.string.weixin_action) + "?adid=" + activity.adid);
					msg.title = "微封面-图文分享";
					msg.mediaObject = ml;
					req.transaction = activity.buildTransaction("web") + "_pyq";
			}

			// The thumbnail is compressToLimit of the same share bitmap in every case, including
			// web-page shares.
			msg.thumbData = AdUtils.compressToLimit(bitmap);
			req.message = msg;
			// 1: timeline
			req.scene = 1;
			// SAVESHARE is posted only when sendReq accepts the request, with the transaction
			// string passed as obj.
			if(activity.api.sendReq(req))
				Lock2Activity.handler.obtainMessage(0, Lock2Activity.SAVESHARE, 0, req.transaction).sendToTarget();

		} else if(v == activity.swx) {
			if(activity.api==null){
				activity.api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID");
				boolean result = activity.api.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(result);
			}
			
			activity.sharepress = true;
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "微封面-图文分享";
			Bitmap bitmap = activity.getShareBitmap();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			
			// Chat shares use the same adname test as the timeline branch but have no weifenmian
			// web-page case.
			if(activity.adname == null || activity.adname.indexOf("ad") < 0) {
				WXImageObject ml = new WXImageObject(bitmap);
				msg.mediaObject = ml;
				req.transaction = activity.buildTransaction("img") + "_wx";
			} else {
					WXWebpageObject ml = new WXWebpageObject(activity.getResources().getString(R.string.online) + activity.getResources().getString(R.string.weixin_action) + "?adid=" + activity.adid);
					msg.mediaObject = ml;
					req.transaction = activity.buildTransaction("web") + "_wx";
			}
			
			msg.thumbData = AdUtils.compressToLimit(bitmap);
			req.message = msg;
			// 0: chat session
			req.scene = 0;
			if(activity.api.sendReq(req))
				Lock2Activity.handler.obtainMessage(0, Lock2Activity.SAVESHARE, 0, req.transaction).sendToTarget();
		} else if(v == activity.swb) {
			activity.sharepress = true;
			if(!activity.mWeiboShareAPI.a()) {
				MessageDialog md = new MessageDialog(activity, "请先安装微薄客户端！", false, null, null);
				md.show();	
			} else {
				com.sina.weibo.sdk.a.b authHandler = new com.sina.weibo.sdk.a.b(activity, "YOUR_WEIBO_APP_KEY", "http://www.share.example",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				SharedPreferences preferences = activity.getSharedPreferences("hello", Context.MODE_APPEND);
				// An empty uid, or an absent one since the default is "", starts authorisation
				// through a WeiboAuthListener; any stored value calls share2weibo directly.
				String uid = preferences.getString("uid", "");
				
				if(uid.equals(""))
					authHandler.a(new WeiboAuthListener(activity));
				else 
					activity.share2weibo();
			}
		} else if(v == activity.smore) {
			activity.sharepress = true;
			// 直接启动系统分享
			Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("image/*");
			Uri shareUri = null;
			if(activity.filename.length() > 1) {
				shareUri = Uri.fromFile(new File(activity.filename));
			} else {
				shareUri = activity.saveResToSdcard();
			}
	        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
	        activity.startActivity(Intent.createChooser(intent, "分享微封面"));
	        
	        AdDatabase ad = AdDatabase.getInstance(activity);
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        // Logged with opttype 'more' as soon as the chooser has been started, whether or not a
	        // target is then picked.
	        ad.execSQL("insert into showlist(adid,opttype,showtime)values(" + activity.adid + ",'more','" + sdf.format(new Date()) + "')");
		}
	}	
}
