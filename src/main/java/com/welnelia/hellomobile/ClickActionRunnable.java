/*
 * Runs the action behind a completed left slide on the UI thread; LeftSlideThread posts it once
 * the first button passes half a screen width to the left. With no leftType it opens the local
 * image screen, the in-app browser or the dialer, tested in that order. With leftType "website" it
 * tries two store client apps by package and then the browser, and with "telnumber" it opens the
 * dialer. Every path that reaches the end dismisses the host; a successful client launch returns
 * before that.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

final class ClickActionRunnable implements Runnable {
	final LeftSlideThread owner;
	ClickActionRunnable(LeftSlideThread leftSlideThread) {
		owner = leftSlideThread;
	}

	@Override
	public final void run() {
		// A null leftType picks the action from adType, website and telNumber; adType must not be
		// null here, since equals is called on it.
		if(owner.owner.host.leftType == null) {
			if(owner.owner.host.adType.equals("本地") ) {
				Intent localImageIntent=new Intent();
				localImageIntent.setClass(owner.owner.host.context, LocalImageActivity.class);
				// The new-task flag lets startActivity run from a context that is not an Activity.
				localImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.owner.host.context.startActivity(localImageIntent);
			}else if (owner.owner.host.website != null) {
				Intent localIntent2 = new Intent();
					localIntent2.setClass(owner.owner.host.context, BrowserActivity.class);
				// The browser receives the URL and the ad's type, file name and id as extras under
				// these keys.
				localIntent2.putExtra("data", owner.owner.host.website);
				localIntent2.putExtra("adtype",owner.owner.host.adType);
				localIntent2.putExtra("filename",owner.owner.host.fileName);
				localIntent2.putExtra("adid",owner.owner.host.adId);
				localIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.owner.host.context.startActivity(localIntent2);
                                            

				// Passing 0,0 turns off the transition animation for this switch;
				// BlankActivity.instance must be set at this point.
				BlankActivity.instance.overridePendingTransition(0,0);
	
			} else if(owner.owner.host.telNumber != null) {
				Intent localIntent1 = new Intent();
				localIntent1.setData(Uri.parse("tel://" + owner.owner.host.telNumber));
				localIntent1.setAction(Intent.ACTION_DIAL);
				owner.owner.host.context.startActivity(localIntent1);
			}
		} else {
			// When neither branch matches, for example with an empty website or an unknown
			// leftType, no activity starts and only the dismiss below runs.
			if(owner.owner.host.leftType.equals("website") && owner.owner.host.website != null && !owner.owner.host.website.equals("")) {
				// getPackageInfo throws NameNotFoundException when the first client is not
				// installed, which moves on to the second client.
				if(owner.owner.host.website.indexOf("tmall") >= 0 ) {
					try {
						PackageManager localPackageManager2 = owner.owner.host.context.getPackageManager();
						localPackageManager2.getPackageInfo("com.tmall.wireless", 0);
						Intent localIntent2 = new Intent();
						localIntent2.setData(Uri.parse(owner.owner.host.website ));
						// The client's detail activity is named explicitly and receives the web
						// URL unchanged.
						localIntent2.setClassName("com.tmall.wireless","com.tmall.wireless.detail.ui.TMItemDetailsActivity");
						localIntent2.setAction(Intent.ACTION_VIEW);
						owner.owner.host.context.startActivity(localIntent2);
						// The loading screen starts after the client and shows a fixed status
						// message while the other app opens.
						Intent loadIntent = new Intent();
						loadIntent.setClass(owner.owner.host.context, LoadingThirdSoftwareActivity.class);
						loadIntent.putExtra("txt", "正在为您打开天猫客户端");
						owner.owner.host.context.startActivity(loadIntent);
						return;
					}
					catch(PackageManager.NameNotFoundException e) {
						// Tmall client missing: fall back to the Taobao client
						try {
							PackageManager packageManager2 = owner.owner.host.context.getPackageManager();
							packageManager2.getPackageInfo("com.taobao.taobao", 0);
							Intent intent = new Intent();
							// replaceFirst swaps only the first "http", so an https URL keeps its
							// trailing s after the new scheme.
							intent.setData(Uri.parse(owner.owner.host.website.replaceFirst("http", "taobao")));
							intent.setAction(Intent.ACTION_VIEW);
							owner.owner.host.context.startActivity(intent);
							Intent loadIntent = new Intent();
							loadIntent.setClass(owner.owner.host.context, LoadingThirdSoftwareActivity.class);
							loadIntent.putExtra("txt", "正在为您打开淘宝客户端");
							owner.owner.host.context.startActivity(loadIntent);
							return;
						}
						catch(PackageManager.NameNotFoundException e1) {
							// With neither client installed, the trace is printed and control
							// falls through to the checks below.
							e1.printStackTrace();
						}
					}
				}
				// This check is also reached after both attempts above fail; a matching URL tries
				// the second client again with the same scheme swap.
				if(owner.owner.host.website.indexOf("taobao") >= 0) {
					try {
						PackageManager packageManager2 = owner.owner.host.context.getPackageManager();
						packageManager2.getPackageInfo("com.taobao.taobao", 0);
						Intent intent = new Intent();
						intent.setData(Uri.parse(owner.owner.host.website.replaceFirst("http", "taobao")));
						intent.setAction(Intent.ACTION_VIEW);
						owner.owner.host.context.startActivity(intent);
						Intent loadIntent = new Intent();
							loadIntent.setClass(owner.owner.host.context, LoadingThirdSoftwareActivity.class);
							loadIntent.putExtra("txt", "正在为您打开淘宝客户端");
						owner.owner.host.context.startActivity(loadIntent);
						return;
					}
					catch(PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				// The browser is the fallback for any website that no client opened.
				Intent intent = new Intent();
				intent.setClass(owner.owner.host.context, BrowserActivity.class);
				if(!owner.owner.host.website.startsWith("http"))
					intent.putExtra("data", "http://" + owner.owner.host.website);
				else
					intent.putExtra("data", owner.owner.host.website);
				intent.putExtra("adtype", owner.owner.host.adType);
				intent.putExtra("filename", owner.owner.host.fileName);
				intent.putExtra("adid", owner.owner.host.adId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.owner.host.context.startActivity(intent);
				BlankActivity.instance.overridePendingTransition(0,0);
			} else if(owner.owner.host.leftType.equals("telnumber") && owner.owner.host.telNumber != null && !owner.owner.host.telNumber.equals("")) {
				Intent localIntent1 = new Intent();
				localIntent1.setData(Uri.parse("tel:" + owner.owner.host.telNumber));
				localIntent1.setAction(Intent.ACTION_DIAL);
				owner.owner.host.context.startActivity(localIntent1);
			}
		}
		// Dismiss runs after every branch, including when no action was taken; only the early
		// client returns skip it.
		owner.owner.host.dismiss(true);
	}
}
