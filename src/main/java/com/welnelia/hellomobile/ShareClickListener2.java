/*
 * Builds one share text from the link shown in share_url2 and sends it by the channel of the
 * tapped button. SMS gets a draft, WeChat gets a webpage message on the timeline, and every other
 * button sends a plain-text ACTION_SEND through a chooser. The WeChat API object is made once and
 * kept in the listener.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * The five buttons of the home share page. Each shares the app's link, the text of share_url2;
 * the branch is picked by comparing the tapped view with the activity's share_* fields.
 */
final class ShareClickListener2 implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Null until the first WeChat tap; it is then created, registered and reused by later taps.
	 */
	IWXAPI api;

	ShareClickListener2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = ((TextView) activity.layout_share.findViewById(R.id.share_url2)).getText().toString();
		// SMS and ACTION_SEND share this text; WeChat gets the bare url plus a title instead.
		String text = "我在用「微封面」，推荐给你：" + url;
		if(v == activity.share_messageBtn) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
			activity.startActivity(intent);
		} else if(v == activity.share_weixinBtn) {
			if(api == null) {
				api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID");
			}
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "微封面";
			msg.mediaObject = new WXWebpageObject(url);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The timestamp makes each request's transaction string distinct.
			req.transaction = "web" + System.currentTimeMillis();
			req.message = msg;
			// WXSceneTimeline posts to the timeline rather than to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// QQ and Weibo get the same text, restricted to their app; more offers every app.
			if(v == activity.share_qqBtn) {
				intent.setPackage("com.tencent.mobileqq");
			} else if(v == activity.share_weiboBtn) {
				intent.setPackage("com.sina.weibo");
			}
			// With a package set, the chooser can offer only that app; the more button sets none,
			// so every text receiver is offered.
			activity.startActivity(Intent.createChooser(intent, "分享微封面"));
		}
	}
}
