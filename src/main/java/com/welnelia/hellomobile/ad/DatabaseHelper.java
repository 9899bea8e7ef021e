/*
 * Opens a single SQLite connection at a fixed path under AdUpdater's local directory and brings
 * its schema to version 18 in one transaction, calling the subclass's onCreate for a new file or
 * onUpgrade with the stored version. getWritableDatabase makes callers take turns on the instance
 * and returns the cached connection while it stays open and writable.
 */
package com.welnelia.hellomobile.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public abstract class DatabaseHelper
{
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final Context context;
	private final int version;
	private SQLiteDatabase database;
	/**
	 * Set while the schema is being built, so a call back into getWritableDatabase from onCreate
	 * or onUpgrade throws instead of opening a second connection.
	 */
	private boolean initializing;

	public DatabaseHelper(Context context, String name)
	{
		this.context = context;
		this.name = name;
		this.factory = null;
		// The target schema version; raising it makes existing stores go through onUpgrade.
		this.version = 18;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db,
			int oldVersion);

	private SQLiteDatabase openDatabase()
	{
		if (this.database != null)
		{
			// A closed connection is dropped and reopened below; an open read-only one falls
			// through and is rejected.
			if (!this.database.isOpen())
				this.database = null;

			else if (!this.database.isReadOnly())
				return this.database;
		}
		if (this.initializing)
			throw new IllegalStateException(
					"getDatabase called recursively");
		SQLiteDatabase openedDatabase = this.database;
		try
		{
			this.initializing = true;
			if (openedDatabase != null)
			{
				if (!openedDatabase.isReadOnly())
					;
				else
					throw new IllegalStateException(
							" Database state Error");
			}
			else
			{
				// A null name gives an in-memory database.
				if (this.name == null)
					openedDatabase = SQLiteDatabase.create(null);
				else
				{
					try
					{
						// the database file lives in the app's local ad directory
						openedDatabase = SQLiteDatabase.openDatabase(AdUpdater.getLocalDir() + "/hello.db",
								this.factory, SQLiteDatabase.CREATE_IF_NECESSARY);
					} catch (SQLiteException openException)
					{
						throw openException;
					}
				}
			}
			// Version 0 means a new file. For stored version 17 this runs onUpgrade(db, 17) and
			// then sets the version to 18.
			int version = openedDatabase.getVersion();
			if (version != this.version)
			{
				if (openedDatabase.isReadOnly())
				{
					throw new SQLiteException(
							"Can't upgrade read-only database from version "
									+ openedDatabase.getVersion()
									+ " to " + this.version + ": "
									+ this.name);
				}
				else
				{
					openedDatabase
							.beginTransaction();
					
					try
					{
						if (version == 0)
							onCreate(openedDatabase);
						else
						{
							if (version > this.version)
							{
								throw new SQLiteException(
										"Can't downgrade database from version "
												+ version
												+ " to "
												+ this.version);
							}
							else
							{
								onUpgrade(openedDatabase,
										version);
							}
						}
						// The version is set inside the transaction, so if onCreate or onUpgrade
						// throws, both schema and version roll back and the next open retries.
						openedDatabase
								.setVersion(this.version);
						openedDatabase
								.setTransactionSuccessful();
					} finally
					{
						openedDatabase
								.endTransaction();
					}
				}
			}

			if (openedDatabase.isReadOnly())
			{
				Log.w(DatabaseHelper.TAG, "Opened " + this.name
						+ " in read-only mode");
			}
			this.database = openedDatabase;
		} finally
		{
			this.initializing = false;
			
			// Closes a connection that was opened but not cached because an exception escaped.
			if ((openedDatabase != null)
					&& (openedDatabase != this.database))
				openedDatabase.close();
		}

		return openedDatabase;
	}
	
	public final SQLiteDatabase getWritableDatabase()
	{
		SQLiteDatabase writableDatabase;
		synchronized (this)
		{
			writableDatabase = openDatabase();
		}
		return writableDatabase;
	}
}
