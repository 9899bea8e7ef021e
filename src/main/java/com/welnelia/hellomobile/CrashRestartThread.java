/*
 * Run by CrashHandler after a crash: prepares a Looper so a Toast can be made on this thread,
 * starts LocketService with a crashrestart flag and HelloBackGroundService, shows a message, then
 * kills the process.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

final class CrashRestartThread extends Thread {
	
	final CrashHandler owner;
	CrashRestartThread(CrashHandler handler){
		super();
		owner=handler;
	}
	@Override
	public final void run () {
		Looper.prepare();
		Intent intent=new Intent(owner.appContext,LocketService.class);
		intent.putExtra("crashrestart", true);
		owner.appContext.startService(intent);
		intent=new Intent(owner.appContext,HelloBackGroundService.class);
		owner.appContext.startService(intent);
		Toast.makeText(owner.appContext,"程序奔溃了", Toast.LENGTH_LONG).show();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		Looper.loop();
	}
};
