/*
 * Handles clicks on an AdManager share page by comparing the clicked view with six of its views,
 * each running one save or share action. Saving, QQ and system sharing log a showlist row with the
 * ad id, an action tag and the current time, which ShowListSyncTask later uploads. The two WeChat
 * paths create and register page.wxApi on first use, then send either a web page or an image
 * message chosen from page.website and page.adName. Every path but saving ends with page.dismiss,
 * passing false only after Weibo.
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

public final class ShareClickListener implements View.OnClickListener {

	AdManager page;
	public ShareClickListener(AdManager page) {
		this.page=page;
	}
	
	@Override
	public final void onClick(View v){
		System.out.println("HelloLock3ShareOnClickListener");
		// Saving writes the screenshot and logs a 'save' row; the page is left open.
		if(v==page.zoomInImage){
			//生成本地屏保图片
			page.saveScreenshot();
			
			//被动记录入库
			AdDatabase db=AdDatabase.getInstance(page.context);
			SimpleDateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			db.execSQL("insert into showlist(adid,opttype,showtime)values("+
				page.adId+",'save','"+fmt.format(new Date())+"')");
			
			page.showMessage("图片已经保存到"+AdUpdater.getSaveDir());
		}else if(v==page.saveImage){
			page.flagUnused=true;
			
			page.flagAi=true;
			
			//QQ分享流程
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			Uri uri=null;
			// A fileName longer than one character shares a freshly saved screenshot; an empty or
			// one-character name falls back to copyLockBackground.
			if(page.fileName.length()>1){
				File file=page.saveScreenshot();
				uri=Uri.fromFile(file);
			}
			else{
				uri=page.copyLockBackground();
			}
			// Restricts the inner intent to that package, so the chooser lists only its share
			// targets.
			shareIntent.setPackage("com.tencent.mobileqq");
			shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
			shareIntent=Intent.createChooser(shareIntent, "分享微封面");
			page.context.startActivity(shareIntent);
			
			//被动记录入库
			AdDatabase db=AdDatabase.getInstance(page.context);
			SimpleDateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			db.execSQL("insert into showlist(adid,opttype,showtime)values("+
				page.adId+",'qq','"+fmt.format(new Date())+"')");
			
			page.dismiss(true);
		}else if(v==page.nextImage){
			//获取微信开放平台的api适配器
			if(page.wxApi==null){
				// The API object is kept on page, so later clicks reuse it; registerApp's result
				// is only printed.
				page.wxApi=WXAPIFactory.createWXAPI(page.context.getApplicationContext(),"YOUR_WECHAT_APP_ID");
				//将该app注册到微信
				boolean ans=page.wxApi.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(ans);
			}
			
			page.flagUnused=true;
			
			page.flagAi=true;
			
			//获取分享所需要的bitmap
			Bitmap bmp = page.captureShareBitmap();
				
			//微信朋友圈分享流程
			SendMessageToWX.Req req=new SendMessageToWX.Req();
			WXMediaMessage msg=new WXMediaMessage();
			WXImageObject imgObj;
			WXWebpageObject webpageObject;
			msg.title="微封面-图文分享";
			// Three cases: a website containing "weifenmian" is shared as that page, an adName
			// containing "ad" as the online ad page built from two string resources plus ?adid=,
			// anything else as the bitmap; the bitmap is captured in every case because it
			// supplies the thumbnail.
			if(page.website.indexOf("weifenmian")>=0){
				webpageObject=new WXWebpageObject(page.website);
				msg.title="微封面-微精选";
				msg.mediaObject=webpageObject;
				// The transaction suffix marks the target, _pyq for timeline and _wx for chat;
				// this website case has none.
				req.transaction=page.makeUniqueName("web");
			}else if(page.adName!=null&&page.adName.indexOf("ad")>=0){
				webpageObject=new WXWebpageObject(page.context.getResources().getString(R.string.online_home_page)+
						page.context.getResources().getString(R.string.tentative_ad_dir)+"?adid="+page.adId);
				msg.title="微封面-图文分享";
				msg.mediaObject=webpageObject;
				req.transaction=page.makeUniqueName("web")+"_pyq";
			}else{
				imgObj=new WXImageObject(bmp);
								
				req.transaction=page.makeUniqueName("img")+"_pyq";
				msg.mediaObject=imgObj;
				msg.title="Hello";
			}
			msg.thumbData=AdUtils.compressToLimit(bmp);
			req.message=msg;
			// Timeline scene here, while the zoomOutImage branch sends to WXSceneSession.
			req.scene=SendMessageToWX.Req.WXSceneTimeline;
			page.wxApi.sendReq(req);
			
			page.dismiss(true);

		}else if(v==page.zoomOutImage){
			//获取微信开放平台的api适配器
			if(page.wxApi==null){
				page.wxApi=WXAPIFactory.createWXAPI(page.context.getApplicationContext(),"YOUR_WECHAT_APP_ID");
				//将该app注册到微信
				boolean ans=page.wxApi.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(ans);
			}
			
			page.flagUnused=true;
			
			//实现微信分享
			WXMediaMessage msg=new WXMediaMessage();
			msg.title="微封面-图文分享";
			
			
			Bitmap bmp = page.captureShareBitmap();
			
			SendMessageToWX.Req req=new SendMessageToWX.Req();
			WXWebpageObject webpageObject;
			WXImageObject wxImgObject;
			// Same choice as the timeline branch minus the website case: an adName containing "ad"
			// shares the ad page, anything else the image.
			if(page.adName!=null&&page.adName.indexOf("ad")>=0){
				webpageObject=new WXWebpageObject(page.context.getResources().getString(R.string.online_home_page)+
						page.context.getResources().getString(R.string.tentative_ad_dir)+"?adid="+page.adId);
				msg.mediaObject=webpageObject;							
				req.transaction=page.makeUniqueName("web")+"_wx";
			}else{
				wxImgObject=new WXImageObject(bmp);
				req.transaction=page.makeUniqueName("img")+"_wx";
				msg.mediaObject=wxImgObject;
			}
			msg.thumbData= AdUtils.compressToLimit(bmp);
			
			req.message=msg;
			req.scene=SendMessageToWX.Req.WXSceneSession;
		
			page.wxApi.sendReq(req);
			
			page.dismiss(true);

		}else if(v==page.prevImage){
			page.flagUnused=true;
			
			// When weiboApi.a() returns false only a message is shown and the page stays open.
			if(!page.weiboApi.a()){
				page.showMessage("请先安装微薄客户端！");
			}else{    
				com.sina.weibo.sdk.a.b sso=new com.sina.weibo.sdk.a.b(
						BlankActivity.instance,"YOUR_WEIBO_APP_KEY",
						"http://www.app.example",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

				SharedPreferences prefs=page.context.getSharedPreferences("hello", Context.MODE_APPEND);
				// An empty uid passes a WeiboAuthListener on page to sso.a; a stored uid calls
				// shareToWeibo at once.
				String myuid=prefs.getString("uid", "");
				
				//如果用户没有申请过微精选助手的微薄认证，则点击申请，不然直接调用分享新浪微薄的功能
				if(myuid.equals("")){
					sso.a(new WeiboAuthListener(page));
				}else{
					page.shareToWeibo();
				}
				page.dismiss(false);
			}
		}else if(v==page.callImage){
			page.flagUnused=true;
			
			//调用系统的分享方式
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			Uri uri=null;
			// Unlike the QQ path, the existing fileName is shared as is without a new screenshot;
			// FLAG_ACTIVITY_NEW_TASK lets the chooser start from page.context even when it is not
			// an activity.
			if(page.fileName.length()>1){
				File file=new File(page.fileName);
				uri=Uri.fromFile(file);
			}
			else{
				uri=page.copyLockBackground();
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
			shareIntent=Intent.createChooser(shareIntent, "分享微封面");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			page.context.startActivity(shareIntent);
			
			//被动记录入库
			AdDatabase db=AdDatabase.getInstance(page.context);
			SimpleDateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Written after the chooser opens, so the row is logged whether or not a target is
			// picked.
			db.execSQL("insert into showlist(adid,opttype,showtime)values("+
				page.adId+",'more','"+fmt.format(new Date())+"')");				
			page.dismiss(true);
		}
	}
	
	
};
