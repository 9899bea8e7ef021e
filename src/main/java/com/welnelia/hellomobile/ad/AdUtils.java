/*
 * Stateless static helpers for the ad feature: display and resource lookups, device and system
 * queries, registration of images with the media store, capping bitmap size, and cleanup of
 * expired ads. Only the cleanup touches shared state, reading filelist through AdDatabase and
 * deleting files under AdUpdater.getLocalDir().
 */
package com.welnelia.hellomobile.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AdUtils
{
	public static int dpToPx(Context context, int dp)
	{
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * index is 1-based (1–9); alternate picks the second set of nine; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static BitmapDrawable getIconDrawable(Context context, int index, boolean alternate)
	{
		int[] drawableIds;
		if(!alternate)
			drawableIds = new int[] { 2130837840, 2130837841, 2130837842, 2130837843, 2130837844, 2130837845, 2130837846, 2130837847, 2130837848 };
		
		else
			drawableIds = new int[] { 2130837849, 2130837850, 2130837851, 2130837852, 2130837853, 2130837854, 2130837855, 2130837856, 2130837857 };
		return (BitmapDrawable)context.getResources().getDrawable(drawableIds[(index - 1)]);
	}

	/**
	 * Runs the getprop shell command and returns the first line it prints. The result is empty if
	 * the command yields no output or cannot run (IOException), as off a device.
	 */
	public static String getSystemProperty(String key)
	{
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(
					new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 1024);
			String value = reader.readLine();
			reader.close();
			return value == null ? "" : value;
		} catch (IOException readException)
		{
			return "";
		} finally
		{
			if (reader != null)
				try
				{
					reader.close();
				} catch (IOException closeException)
				{
				}
		}
	}

	/**
	 * Picks the permission screen from the vendor UI version property: "V5" targets a settings
	 * component and passes this app's uid, "V6" targets a security-center activity, and any other
	 * value keeps only the bare action.
	 */
	public static void showPermissionEditor(Context context)
	{
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
		if ("V5".equals(miuiVersion))
		{
			PackageInfo packageInfo = null;
			try
			{
				packageInfo = context.getPackageManager().getPackageInfo(
						"com.welnelia.hellomobile", 0);
			} catch (PackageManager.NameNotFoundException nameNotFoundException)
			{
				nameNotFoundException.printStackTrace();
			}
			intent.setClassName("com.android.settings",
					"com.miui.securitycenter.permission.AppPermissionsEditor");
			intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
		}

		else if ("V6".equals(miuiVersion))
			intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.MainActivity");

		// Starts the screen only if some activity resolves the intent and the context is an
		// Activity; request code 2 lets the caller recognise the result.
		if ((context.getPackageManager().queryIntentActivities(intent, 1).size() > 0)
				&& ((context instanceof Activity)))
			((Activity) context).startActivityForResult(intent, 2);

	}

	public static void addImageToGallery(final String filePath, final Context context)
	{
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri storageUri = Uri.fromFile(Environment.getExternalStorageDirectory());
		scanIntent.setData(storageUri);
		context.sendBroadcast(scanIntent);
		try
		{
			// This broadcast can be refused on platforms that restrict it, so a failure is ignored
			// and the media-store insert still runs.
			context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", storageUri));
		} catch (Exception broadcastException)
		{
		}
		ContentValues values = new ContentValues();
		values.put("_data", filePath);
		values.put("description", "save image ---");
		values.put("mime_type", "image/jpeg");
		// Registers filePath directly as a JPEG row in external image storage.
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Matches the full class name; a record with pid 0 has no live process and does not count.
	 * Integer.MAX_VALUE asks for every running service.
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName)
	{
		Iterator serviceIterator = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(
				Integer.MAX_VALUE).iterator();
		while (serviceIterator.hasNext())
		{
			ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) serviceIterator
					.next();
			String className = serviceInfo.service.getClassName();
			if ((serviceClassName.equals(className)) && (serviceInfo.pid != 0))
				return true;
		}
		return false;
	}

	/**
	 * Starts at one eighth of each side and adds 0.2 to both divisors each round: for 800×600 the
	 * first try is 100×75, the next 97×73. Returns the first PNG of at most 32768 bytes. The input
	 * bitmap is left intact; each scaled copy is recycled.
	 */
	public static byte[] compressToLimit(Bitmap bitmap)
	{
		float heightDivisor = 8.0F;
		float widthDivisor = 8.0F;
		// keep shrinking the bitmap until its PNG encoding fits into 32 KB
		while (true)
		{
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / widthDivisor),
					(int) (bitmap.getHeight() / heightDivisor), true);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			scaledBitmap.recycle();
			byte[] pngBytes = outputStream.toByteArray();
			try
			{
				outputStream.close();
			} catch (Exception closeException)
			{
				closeException.printStackTrace();
			}

			if (pngBytes.length <= 32768)
			{
				return pngBytes;
			}
			widthDivisor += 0.2F;
			heightDivisor += 0.2F;
		}
	}

	public static String getDeviceId(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static void removeExpiredAds(Context context)
	{
		System.out.println("RemoveFileService");
		AdDatabase adDatabase = AdDatabase.getInstance(context);
		// Selects ads with adid>=0 whose per-user limit has been reached by
		// leftcnt+showcnt+rightcnt (e.g. limit 5 with counts 2, 2 and 1), excluding type '本地', and
		// keeping '广告' always and '图片' only when endtime is past or null.
		Cursor cursor = adDatabase
				.query("select * from filelist a where adid>=0 and a.showcntperuser<=(a.leftcnt+a.showcnt+a.rightcnt) and  a.adtype<>'本地' and (((a.endtime<datetime('now', 'localtime') or a.endtime is null) and adtype='图片') or adtype='广告')");

		Set expiredAds = new HashSet();
		while (cursor.moveToNext())
		{
			Map row = new HashMap();
			row.put("adid", cursor.getInt(0));
			// Both file names are joined with "_" so one map value carries them to the delete
			// loop.
			String fileNames = cursor.getString(cursor.getColumnIndex("adfilename")) + "_"
					+ cursor.getString(cursor.getColumnIndex("blurfilename"));
			row.put("filename", fileNames);
			expiredAds.add(row);

		}
		cursor.close();
		String localDir = AdUpdater.getLocalDir();

		Iterator adIterator = expiredAds.iterator();
		while (adIterator.hasNext())
		{
			Map ad = (Map) adIterator.next();
			String fileNames = ad.get("filename").toString();
			Integer adId = Integer.valueOf(ad.get("adid").toString());
			if (adId.intValue() < 0)
				continue;
			// The split depends on the stored names holding no underscore; blur names from
			// BlurThread are UUID strings, which use hyphens.
			String[] fileNameParts = fileNames.split("_");

			new File(localDir + "/" + fileNameParts[0]).delete();
			if (fileNameParts.length == 2)
				new File(localDir + "/" + fileNameParts[1]).delete();
			// The row is deleted only after its files.
			adDatabase.execSQL("delete from filelist where adid=" + adId);
		}
	}
}
