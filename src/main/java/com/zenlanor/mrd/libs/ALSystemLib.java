/*
 * Collects device, app, network and storage facts for the rest of the app through static getters.
 * The constructor stores the Context, package name, version name and two system services in static
 * fields, so it must run before most getters, and a second construction replaces them for every
 * caller. Language, device id, storage roots, device name and the total RAM and external storage
 * sizes are worked out once and cached in static fields. The free-space and memory getters query
 * the system again on each call. Every size getter reports kilobytes, shifting byte counts right
 * by 10.
 */
package com.zenlanor.mrd.libs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenlanor.mrd.tlbbkdtl.uc.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.UUID;

public class ALSystemLib {
	
	/**
	 * Return codes of getNetworkType; any connection that is neither Wi-Fi nor mobile also reports
	 * NETWORK_DISCONNECT.
	 */
	private static final int NETWORK_DISCONNECT	= 1;
	private static final int NETWORK_MOBILE 	= 2;
	private static final int NETWORK_WIFI 		= 3;

	private static final String TAG = "ALSystemLib";
	
	private static Context mContext = null;
	private static ActivityManager mActivityManager = null;
	private static ConnectivityManager mConnectManager = null;
	
	private static String mPackageName = null;
	private static String mVersionName = null;
	private static String mLanguage = null;
	private static String mDeviceID = null;
	private static String mSdcardRoot = null;
	private static String mDeviceName = null;
	private static String mDeviceRoot = null;
	
	/**
	 * A value of -1 means not read yet; the cached total-size getters keep retrying while it stays
	 * -1.
	 */
	private static int mAppMem = -1;
	private static int mSysFreeMem = -1;
	private static long mSysTotalMem = -1;
	private static long mSdcardTotalMem = -1;
	private static long mSdcardFreeMem = -1;
	private static long mSysDataTotalMem = -1;
	private static long mSysDataFreeMem = -1;
	
	/**
	 * These info objects are filled again by every call to getAppMem and getSysFreeMem, so
	 * concurrent calls share them.
	 */
	private static Debug.MemoryInfo mAppMemInfo = new Debug.MemoryInfo();
	private static ActivityManager.MemoryInfo mSysMemInfo = new ActivityManager.MemoryInfo();
	
	public ALSystemLib(Context context) {
		
		mContext = context;
		mPackageName = mContext.getPackageName();
		
		mActivityManager = (ActivityManager)(mContext.getSystemService(Context.ACTIVITY_SERVICE));
		mConnectManager = (ConnectivityManager)(mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		
		// get the version name of the app
		try {
		    PackageManager packMgr = mContext.getPackageManager();
		    PackageInfo info = packMgr.getPackageInfo(mPackageName, 0);
		    // If the package lookup throws, the catch below reports "1.0" as the version.
		    mVersionName = info.versionName;
		}
		catch (Exception e)
		{
			// should not goto here
			mVersionName = "1.0";
		}
	}
	
	public static String getPackageName() {
		return mPackageName;
	}
	
	public static String getVersionName() {
		return mVersionName;
	}
	
	public static String getCurrentLanguage() {
		
		// Read once and cached, so a locale change later in the process is not picked up.
		if (mLanguage == null) {
			try {
				mLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
			}
			catch (Throwable e) {
				mLanguage = mContext.getString(R.drawable.ic_launcher);
			}
		}
		
		return mLanguage;
	}
	
	/**
	 * get the memory which has been used by the application.
	 * 
	 * @return the used memory size of the application (unit: KB)
	 */
	public static int getAppMem() {
		  Debug.getMemoryInfo(mAppMemInfo);
		  // getTotalPss already reports kilobytes, so no shift is needed here.
		  mAppMem = mAppMemInfo.getTotalPss();
		  
		  return mAppMem;
	}
	
	/**
	 * get the free memory of the system.
	 * 
	 * @return (unit: KB)
	 */
	public static int getSysFreeMem() {
		// Before the constructor has run there is no ActivityManager, and 0 is returned.
		if (null == mActivityManager) {
			return 0;
		}
		
		mActivityManager.getMemoryInfo(mSysMemInfo);
		
		// availMem is in bytes; for example 2147483648 >> 10 gives 2097152 KB.
		mSysFreeMem = (int)(mSysMemInfo.availMem >> 10);
		
		return mSysFreeMem;
	}
	
	/**
	 * get the total memory of the system.
	 * 
	 * @return (unit: KB)
	 */
	public static long getSysTotalMem() {
		
		// Any failure leaves -1, so the file is read again on the next call.
		if (mSysTotalMem == -1) {
			
			try {
				FileReader fr = new FileReader("/proc/meminfo");
				BufferedReader br = new BufferedReader(fr, 8192);
				String line = br.readLine();
				
				if (line != null) {
					// The first line looks like "MemTotal:  3882000 kB", which splits into
					// "MemTotal:", "3882000" and "kB", so arr[1] holds the size in KB.
					String[] arr = line.split("\\s+");
					br.close();
					fr.close();
					mSysTotalMem = Long.valueOf(arr[1]).intValue();
				}
			}
			catch (Throwable e) {
			}
		}
		
		return mSysTotalMem;
	}
	
	/**
	 * get the network type now.
	 * 
	 * @return (1:disconnect, 2:mobile, 3:wifi)
	 */
	public static int getNetworkType() {
		
		int ret = NETWORK_DISCONNECT;
		
		try {
			// Before the constructor has run there is no ConnectivityManager and the result stays
			// NETWORK_DISCONNECT.
			if (mConnectManager != null) {
				
				NetworkInfo networkInfo = mConnectManager.getActiveNetworkInfo();
				
				if (networkInfo != null) {

					int networkType = networkInfo.getType();

					if (ConnectivityManager.TYPE_WIFI == networkType) {

						ret = NETWORK_WIFI;
					} else if (ConnectivityManager.TYPE_MOBILE == networkType) {

						ret = NETWORK_MOBILE;
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		
		return ret;
	}
	
	public static String getDeviceId()
	{
		// Resolution order: ANDROID_ID unless it is missing or equals the listed value, then the
		// telephony device id, then a random UUID. The result is cached in the static field for
		// the life of the process.
		if (mDeviceID == null)
		{
			String androidId = null;
			try {
				androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			catch (Throwable e) {
			}
			
			String resDeviceId = null;
			
			if (androidId != null)
			{
				// this value is shared by many broken devices, so fall back to the IMEI
				if (!"9774d56d682e549c".equals(androidId))
				{
					mDeviceID = androidId;
				}
				else
				{
					try {
						TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
						resDeviceId = manager.getDeviceId();
					}
					catch (Throwable e) {
					}
					
				}
			}
			else
			{
				try {
					TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
					resDeviceId = manager.getDeviceId();
				}
				catch (Throwable e) {
				}
			}
			
			if (mDeviceID == null)
			{
				if (resDeviceId == null)
				{
					// no usable id, create a random one
					try {
						// The random id lives only in the static field, so a new process produces
						// a different one.
						mDeviceID = UUID.randomUUID().toString();
					}
					catch (Throwable e) {
						// An empty string is the last resort so callers never receive null.
						mDeviceID = "";
					}
				}
				else
				{
					mDeviceID = resDeviceId;
				}
			}
		}
		
		return mDeviceID;
	}
	
	/**
	 * get the external storage root path.
	 * 
	 * @return root path
	 */
	public static String getSdcardRoot() {

		// An unmounted card on the first call caches "", and because "" is not null, a later mount
		// is not seen.
		if (mSdcardRoot == null) {

			String sdCardExist = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(sdCardExist)) {

				try {
					mSdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				} catch (Throwable e) {
				}
			}
			
			if (mSdcardRoot == null) {
				mSdcardRoot = "";
			}
		}
		
		return mSdcardRoot;
	}
	
	/**
	 * get the device storage root path.
	 * 
	 * @return root path
	 */
	public static String getDeviceRoot() {

		if (mDeviceRoot == null) {

			mDeviceRoot = Environment.getDataDirectory().getAbsolutePath();
			
			if (mDeviceRoot == null) {
				mDeviceRoot = "";
			}
		}

		return mDeviceRoot;
	}
	
	public static String getDocumentDir()
	{
		// getExternalFilesDir returns null when external storage is unavailable, hence the fall
		// back to internal storage.
		File docFile = mContext.getExternalFilesDir(null);
		
		if (docFile == null)
		{
			docFile = mContext.getFilesDir();
		}
		
		return docFile.getAbsolutePath();
	}
	
	public static String getLibraryDir()
	{
		// Context.getDir creates the private directory if it does not exist yet.
		File libraryDir = mContext.getDir("lib", Context.MODE_PRIVATE);
		return libraryDir.getAbsolutePath();
	}
	
	public static String getCacheDir()
	{
		File cacheFile = mContext.getCacheDir();
		
		return cacheFile.getAbsolutePath();
	}
	
	/**
	 * get the total sdcard memory.
	 * 
	 * @return (unit: KB)
	 */
	public static long getSdcardTotalMem() {
		
		// Stays -1, and is retried, until external storage is mounted at the time of a call.
		if (mSdcardTotalMem == -1) {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				File sdRoot = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdRoot.getPath());

				// The cast to long before multiplying keeps large cards from overflowing int; for
				// example 4096 * 1000000 = 4096000000 bytes >> 10 gives 4000000 KB.
				mSdcardTotalMem = ((long) sf.getBlockSize() * sf.getBlockCount()) >> 10;
			}
		}
		
		return mSdcardTotalMem;
	}
	
	/**
	 * get the free sdcard memory.
	 * 
	 * @return (unit: KB)
	 */
	public static long getSdcardFreeMem() {
		
		// This is read again on every call, so it follows the current free space. While storage is
		// unmounted it is -1.
		mSdcardFreeMem = -1;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File sdRoot = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdRoot.getPath());
			
			mSdcardFreeMem = ((long) sf.getBlockSize() * sf.getAvailableBlocks()) >> 10;
		}
			
		return mSdcardFreeMem;
	}
	
	/**
	 * get the total ROM memory. (/data/)
	 * 
	 * @return (unit: KB)
	 */
	public static long getSysDataTotalMem() {
		// Not cached: the /data partition is queried on every call.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		mSysDataTotalMem = ((long) stat.getBlockSize() * stat.getBlockCount()) >> 10;
		
		return mSysDataTotalMem;
	}
	
	/**
	 * get the free ROM memory. (/data/)
	 * 
	 * @return (unit: KB)
	 */
	public static long getSysDataFreeMem() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		
		// Uses available blocks, the space usable by the app, rather than all free blocks.
		mSysDataFreeMem = ((long) stat.getBlockSize() * stat.getAvailableBlocks()) >> 10;
		
		return mSysDataFreeMem;
	} 
	
	public static String getSystemVersion()
	{
	    return Build.VERSION.RELEASE;
	}
	
	public static String getDeviceName()
	{
		if (mDeviceName == null)
		{
			String brand = null;
			
			try {
				brand = Build.BRAND.trim();
			} catch (Throwable e) {
				brand = mContext.getString(R.drawable.ic_launcher);
			}
			
			try {
				mDeviceName = Build.MODEL;
			} catch (Throwable e) {
				mDeviceName = mContext.getString(R.drawable.ic_launcher);
			}

			// The check is case-sensitive. For example brand "Abc" with model "X1" becomes "abc
			// x1", and model "Abc X1" stays "abc x1", but model "ABC X1" becomes "abc abc x1".
			if (!mDeviceName.contains(brand))
			{	
				mDeviceName = brand + " " + mDeviceName;
			}
			
			mDeviceName = mDeviceName.toLowerCase();
		}
		
		return mDeviceName;
	}
}
