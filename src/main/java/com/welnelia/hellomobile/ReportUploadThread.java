package com.welnelia.hellomobile;

import android.content.Context;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONObject;

/**
 * Posts a crash report to the report_server_url resource. "true" is appended to output only when
 * postRequest returns a reply, so empty output means the post failed.
 */
final class ReportUploadThread extends Thread {
	final Context context;
	final JSONObject data;
	final StringBuffer output;
	ReportUploadThread(Context context,JSONObject data,StringBuffer output){
		super();
		this.context=context;
		this.data=data;
		this.output=output;
	}
	@Override
	public final void run(){
		try{
			String status=AdUpdater.postRequest(context, R.string.report_server_url, data);
			if(status!=null)
				output.append(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
};
