/*
 * Takes over as the default handler for uncaught exceptions in every thread once install has
 * stored a context. On a crash it adds package version data, the stored phone number and each
 * Build field to one static Properties object, writes them with the stack trace to a private .cr
 * file, then uploads every pending .cr file in name order before starting CrashRestartThread. The
 * properties object is never cleared, so a later report keeps any keys from earlier ones that it
 * does not overwrite.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.welnelia.hellomobile.ad.AdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 *程序异常捕捉与重启类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
 
    @SuppressWarnings("unused")
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly; the private constructor means getInstance always returns this one object.
     */
    private static CrashHandler instance=new CrashHandler();
    static Context appContext;
    private static Properties properties=new Properties();
     
    private CrashHandler(){}
    
    public static CrashHandler getInstance(){
        return instance;
    }
 
    public final void install(Context ctxt) {
    	appContext=ctxt;
    	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
 
    
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
    	if(ex!=null){
	        ex.getLocalizedMessage();
	        
	        Context ctxt=appContext;
	        
	        
	        PackageManager pm=ctxt.getPackageManager();
	        PackageInfo pi=null;
	        try {
	        	// A NameNotFoundException only skips the version and phone entries; the Build
	        	// fields below are still gathered.
	        	pi = pm.getPackageInfo(ctxt.getPackageName(), PackageManager.GET_ACTIVITIES);
				if(pi!=null){
					properties.put("versionName",pi.versionName==null?"not set":pi.versionName);
					properties.put("versionCode",""+pi.versionCode);
					SharedPreferences prefs=ctxt.getSharedPreferences("hello", Context.MODE_PRIVATE);
					// Same "hello" preferences file ShowListSyncTask reads; an empty string is
					// stored when no number is saved.
					properties.put("phoneNumber", prefs.getString("phoneNumber", ""));
					
				}
			} catch (PackageManager.NameNotFoundException e1) {
				Log.e("CrashHandler", "Error while collect package info", e1);
			}
	        
	        //使用反射来收集设备信息.在Build类中包含各种设备信息,
	        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
	        Field[] fields=Build.class.getDeclaredFields();
	        // Each static Build field is stored as a string; a field that cannot be read is logged
	        // and skipped, so one failure does not stop the rest.
	        for(Field field:fields){
	        	try{
	        		field.setAccessible(true);
	        		properties.put(field.getName(), ""+field.get(null));
	        		Log.d("CrashHandler",field.getName()+" : "+field.get(null));
	        	}catch(Exception e){
	        		Log.e("CrashHandler","Error while collect crash info",e);
	        	}
	        }
	        
	        //保存异常报告
	        saveCrashReport(ex);
	        //发送异常报告.
	        uploadPendingReports(appContext);
    	}
        
        // Uploads above are already finished or failed, because uploadReportFile joins each upload
        // thread; an interrupt during the one-second pause is only logged and the restart still
        // starts.
        ex.printStackTrace();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        	Log.e("CrashHandler","Error : ",e);
        }
        new CrashRestartThread(this).start();
    }
    
    /**
     * 保存错误信息到文件中
     */
    public static String saveCrashReport(Throwable ex) {
        //if file all name already exists,it will be overwriten
    	StringWriter sw=new StringWriter();
    	PrintWriter pw=new PrintWriter(sw);
    	ex.printStackTrace(pw);
    	// Walks getCause until null, printing each cause's trace after the main one.
    	Throwable ncs=ex.getCause();
    	while(ncs!=null){
    		ncs.printStackTrace(pw);
    		ncs=ncs.getCause();
    	}
    	String result=sw.toString();
    	System.out.println(result);
    	pw.close();
    	
    	properties.put("stacktrace", result);
    	//写入文件中
    	FileOutputStream out=null;
        String fileName="";
        try {
        	// The millisecond timestamp gives each report its own name, and names with equal digit
        	// counts sort by age, which the TreeSet in uploadPendingReports relies on.
        	fileName="crash-"+System.currentTimeMillis()+".cr";
            out = appContext.openFileOutput(fileName,Context.MODE_PRIVATE);
            // Writes every collected property, not only this crash's trace, in the key=value form
            // that uploadReportFile reads back with Properties.load.
            properties.store(out, "");
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing report file..."+fileName,e);
            // A null return means no file was written; the stream is still closed if it had been
            // opened.
            fileName=null;
            if(out!=null)
            	try {
            		out.close();
            	} catch (Exception e1) {
            	}
        }
        
        return fileName;
    }
    
    /**
     * Reads a saved report, adds an upload timestamp and runs a ReportUploadThread to its end. The
     * file is deleted only when the post got a reply, and the method always returns false.
     */
    private static boolean uploadReportFile(Context ctxt,File file){
    	//发送异常报告到服务器
    	try{
    		InputStream in=new FileInputStream(file);
    		Properties props=new Properties();
    		props.load(in);
    		in.close();
    		JSONObject jso=new JSONObject();
    		for(Object key:props.keySet()){
    			String sKey=key.toString();	
    			jso.put(sKey, props.get(sKey));
    		}
    		SimpleDateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		jso.put("datadate", fmt.format(new Date()));
    		StringBuffer status=new StringBuffer();
    		
    		ReportUploadThread upload=new ReportUploadThread(ctxt,jso,status);
    		upload.start();


    		// join makes the upload synchronous, so status is complete when read; empty status
    		// keeps the file for the next sendPendingReports call.
    		upload.join();
    		if(status.length()>0){
    			file.delete();
    		}
    		return false;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return false;
    }

	public static void sendPendingReports(){
		uploadPendingReports(appContext);
	}
	
	private static void uploadPendingReports(Context ctxt){
		//send report files one by one
		File filesDir=ctxt.getFilesDir();
		// Only .cr names are listed; list returns null when the directory cannot be read, which
		// the check below covers.
		String reportNames[]=filesDir.list(new CrashReportFilter());
		if(reportNames!=null&&reportNames.length>0){
			// Sorting the names sends older reports first.
			TreeSet<String> sortedFiles=new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(reportNames));
			for(String report:sortedFiles){
				File reportFile=new File(ctxt.getFilesDir(),report);
				uploadReportFile(ctxt,reportFile);
			}
		}
	}
	
	
}
