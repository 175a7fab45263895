/*
 * Stores string and boolean settings by key. A key equal to "Password", ignoring case, goes to a
 * private app file named after the key, written and read as one UTF string through the activity
 * from ForegroundActivity. All other keys go to SharedPreferences, which exist only after init has
 * been called on the shared instance from getInstance. Before init, non-password writes are
 * dropped and reads give null or the caller's default.
 */
package com.zenratra.connect.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SecureStore {
	private static SecureStore instance = null;
	
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private SecureStore (){
	}
	/**
	 * Returns null when the file is missing or unreadable, or when there is no activity, because
	 * every exception is caught after the stream is closed.
	 */
	private static String readSecureFile(String key) {
		FileInputStream in = null;
		String result = null;
		try {
			in = ForegroundActivity.getActivity().openFileInput(key);
			DataInputStream dataStream = new DataInputStream(in);
			result = dataStream.readUTF();
			in.close();
		}
		catch (Exception ex)
		{
			if (in != null)
				try {
					in.close();
				} catch (Exception ex1) {}
		}
		return result;
	}
	
	/**
	 * Matches "Password", "password", "PASSWORD" and so on; a null key never counts as a password
	 * key.
	 */
	private static boolean isPasswordKey(String key)
	{
		return (key == null ? false : key.compareToIgnoreCase("Password") == 0);
	}
	
	public synchronized static SecureStore getInstance() {
		if (instance == null)
			instance = new SecureStore();
	
		return instance;
	}
	/**
	 * Must run before any non-password read or write; calling it again replaces both the
	 * preferences and the editor.
	 */
	public void init(Activity parentView, String storeName) {
		preferences = parentView.getSharedPreferences(storeName,Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public void setValueForKey(String value,String key) {
		
		if (isPasswordKey(key)) { //if Password key save the file to a secure location
			FileOutputStream out = null; 
			try {
				out = ForegroundActivity.getActivity().openFileOutput(key, Context.MODE_PRIVATE);
				DataOutputStream dataStream = new DataOutputStream(out);
				dataStream.writeUTF(value);
				dataStream.flush();
				out.close();
			}
			catch (Exception ex)
			{
				if (out != null)
					try {
						out.close();
					} catch (Exception ex1) {}
			}
		}
		else if (editor != null) {
			// A null value removes the key, so a later valueForKey returns "" for it, not null.
			if (value == null)
			{
				editor.remove(key);
			}
			else
				editor.putString(key, value);
			editor.commit();
		}
	}
	
	public void setValueForKey(boolean value,String key) {
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public String valueForKey(String key) {
		String retValue =null;
		if (isPasswordKey(key)) //if Password key get the file from a secure location
			retValue = readSecureFile(key);
		else if (preferences != null)
			retValue =preferences.getString(key, "");
		
		return retValue;
	}

	public boolean valueForKeyBoolean(String key,boolean defaultValue) {
		boolean retValue =defaultValue;
		if (preferences != null) 
			retValue =preferences.getBoolean(key, defaultValue);
			
		return retValue;
	}
	
}
