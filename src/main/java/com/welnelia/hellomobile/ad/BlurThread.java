/*
 * Makes a blurred copy of every ad image listed in filelist. Each image is decoded from
 * AdUpdater's local directory, passed through BlurHelper.blur and saved through
 * AdUpdater.saveBitmap under a new random UUID name, which is then stored in blurfilename.
 * AdDatabase.onUpgrade starts it on the connection being upgraded.
 */
package com.welnelia.hellomobile.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.UUID;

final class BlurThread extends Thread
{
	final AdDatabase adDatabase;
	final SQLiteDatabase database;

	BlurThread(AdDatabase adDatabase, SQLiteDatabase database)
	{
		this.adDatabase = adDatabase;
		this.database = database;
	}

	@Override
	public final void run()
	{
		Cursor cursor = database.rawQuery("select adfilename,blurfilename from filelist", null);
		if (cursor.getCount() == 0)
		{
			cursor.close();
			return;
		}
		while (true)
		{
			int sampleSize;
			if (!cursor.moveToNext())
			{
				cursor.close();
				return;
			}
			String adFileName = cursor.getString(cursor.getColumnIndex("adfilename"));
			String adImagePath = AdUpdater.getLocalDir() + "/" + adFileName;
			// Decodes at a quarter of each side, e.g. 1080×1920 becomes 270×480, so the blur works
			// on a sixteenth of the pixels.
			sampleSize = 4;
			try
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				Bitmap adBitmap = BitmapFactory.decodeFile(adImagePath, options);
				Bitmap blurredBitmap = BlurHelper.blur(adBitmap);
				String blurAdImagePath = UUID.randomUUID().toString();
				AdUpdater.saveBitmap(blurredBitmap, blurAdImagePath);
				// Keyed on adfilename, so every row sharing one image file gets the same blur
				// name.
				database.execSQL("update filelist set blurfilename=? where adfilename=?",
						new Object[] { blurAdImagePath, adFileName });
				blurredBitmap.recycle();
				adBitmap.recycle();
			} catch (Exception blurException)
			{
			}

		}

	}
}
