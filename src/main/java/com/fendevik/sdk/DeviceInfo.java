/*
 * Gathers device, system, network, memory, storage and carrier details and returns each as a
 * display string, a JSON array or a number, with a fixed placeholder label when a value can't be
 * read. Values come from Build fields, Android system services and the /proc and /sys
 * pseudo-files; most methods read their own source and swallow their own exceptions. A lazily
 * created singleton holds the carrier state. getIMSIInfo fills IMSI and Provider, while getNetType
 * reads Provider, may overwrite it and sets NetInfo, so getProvider and getNetInfo only return
 * what those calls last stored. Static counters in getCurrentDate keep a running total of time
 * between calls.
 */
package com.fendevik.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo { 
	
	/**
	 * Placeholder used whenever a value is missing, empty or unreadable. getIMSIInfo and
	 * getNetType compare against it to tell whether a real value has been found yet.
	 */
	private static final String DEFAULT_STRING = "其它";
	private static final String KEY_NAME = "Name";
	private static final String KEY_ID = "ID";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	static DeviceInfo deviceInfo = null;
	
	private DeviceInfo() {
		// Milliseconds in a day, 86,400,000, the largest single gap getCurrentDate will count.
		oneDay = 1000 * 3600 * 24;
	}
	
	/**
	 * Synchronized so that two threads racing on the first call can't each build an instance. The
	 * other methods are not synchronized, yet they share the carrier fields.
	 */
	public static synchronized DeviceInfo getInstance() {
		if(deviceInfo != null) {
			return deviceInfo;
		} else {
			deviceInfo = new DeviceInfo(); 
			return deviceInfo;
		} 
	}
	
	public String getKernelVersion() {
		String KernelVer = DEFAULT_STRING;
		
		String path = "/proc/version";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(path);
			bufferedReader = new BufferedReader(fileReader, 8192);
			// The first line reads like "Linux version 4.14.117 ...", so the third
			// whitespace-separated word, index 2, is the release, here "4.14.117".
			String line = bufferedReader.readLine();
			String words[] = line.split("\\s+"); 
			KernelVer = words[2];
			if(KernelVer == null || KernelVer.equals("")) {
				KernelVer = DEFAULT_STRING;
			}
		} catch (IOException e) {
			KernelVer = DEFAULT_STRING;
		} 
		finally   
		{   
		    if(fileReader != null){   
		        try {   
		        	fileReader.close();   
		        } catch (IOException e) {}   
		    }   
		    if(bufferedReader != null){   
		        try {   
		        	bufferedReader.close();   
		        } catch (IOException e) {}   
		    }   
		}  
		
		return KernelVer;
	}
	
	public String getOS() {
		String OS = DEFAULT_STRING;
		
		try {   
			String release = Build.VERSION.RELEASE;

			if(release != null && !release.equals("")) {
				OS = release;
			} 
		} catch (Exception e) {
			OS = DEFAULT_STRING;
		} 
		
		return OS;
	}
	
	public String getDeviceName() {
		String DevName = DEFAULT_STRING;
		
		try {
			String model = Build.MODEL;

			if (model != null && !model.equals("")) {
				DevName = model;
			} 
		} catch (Exception e) {
			DevName = DEFAULT_STRING;
		}
		
		return DevName;
	}
	
	/**
	 * Returns Build.BRAND, while getDeviceName returns Build.MODEL.
	 */
	public String getModel() {
		String Model = DEFAULT_STRING;
		
		try {
			String brand = Build.BRAND;

			if (brand != null && !brand.equals("")) {
				Model = brand;
			} 
		} catch (Exception e) {
			Model = DEFAULT_STRING;
		} 
		
		return Model;
	}
	
	public String getOSEx() {
		String DisplayId = DEFAULT_STRING;
		
		try { 
			String displayId = Build.DISPLAY;

			if (displayId != null && !displayId.equals("")) {
				DisplayId = displayId;
			} 
		} catch (Exception e) {
			DisplayId = DEFAULT_STRING;
		}
		
		return DisplayId;
	}
	
	public String getCPUInfo() {
		String CPUInfo = "";

		String path = "/proc/cpuinfo";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(path);
			bufferedReader = new BufferedReader(fileReader, 8192);
			// The first line reads like "Processor : ARMv7 Processor rev 3 (v7l)", so every word
			// from index 2 on is joined with a trailing space, giving "ARMv7 Processor rev 3 (v7l)
			// ".
			String line = bufferedReader.readLine();
			String words[] = line.split("\\s+");
			for (int i = 2; i < words.length; ++i) {
				CPUInfo += words[i] + " ";
			} 
			
			// A line of two words or fewer leaves the loop empty, and then the placeholder is
			// returned.
			if(CPUInfo == null || CPUInfo.equals("")) {
				CPUInfo = DEFAULT_STRING;
			}
		} catch (IOException e) { 
			CPUInfo = DEFAULT_STRING;
		} finally {   
		    if(fileReader != null){   
		        try {
		        	fileReader.close();   
		        } catch (IOException e) {}   
		    }   
		    if(bufferedReader != null){   
		        try {   
		        	bufferedReader.close();   
		        } catch (IOException e) {}   
		    }   
		}  
		
		return CPUInfo;
	}
	
	public String getClock() {
		String strClock = DEFAULT_STRING;
		
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			bufferedReader = new BufferedReader(fileReader); 
			String value = bufferedReader.readLine();
			// The value is in kHz, and dividing by 1000 gives MHz. For example, 1,497,600
			// becomes 1497.
			strClock = Integer.toString(Integer.parseInt(value.trim()) / 1000);
			
			if(strClock == null || strClock.equals("")) {
				strClock = DEFAULT_STRING;
			}
		}catch(Exception e) {
			strClock = DEFAULT_STRING;
		} finally { 
			if(fileReader != null){ 
		        try {   
		        	fileReader.close();   
		        } catch (IOException ioe) {}   
		    }   
		    if(bufferedReader != null){   
		        try {   
		        	bufferedReader.close();   
		        } catch (IOException ioe) {}   
		    }   
		} 
		
		return strClock;
	}
	
	public int getSDKVer() {
		int ver = 0; 
		try {
			String release = Build.VERSION.RELEASE;

			// Releases 1.1 and 1.5 parse the string SDK field, and every other release reads
			// SDK_INT. Any failure gives 0, which getPhonePixels treats as below level 13.
			if (release.startsWith("1.5") || release.startsWith("1.1")) {
				try {
					ver = Integer.parseInt(Build.VERSION.SDK);
				} catch (NumberFormatException e) {
					ver = 0;
				}
			} else {
				ver = Build.VERSION.SDK_INT;
			}
		} catch (Exception e) {
			ver = 0;
		} 
		
		return ver;
	}
	
	public String getPhonePixels(Activity act){
		String Reso = DEFAULT_STRING;
		
		try {
			int screen_w = 0;
			int screen_h = 0;
			int ver = getSDKVer();
				
			DisplayMetrics dm = new DisplayMetrics();
			Display display = act.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			screen_w = dm.widthPixels;
			
			// Below level 13 the metrics height is used; from 17 on, the real metrics'. At 13 to 16
			// it comes from a reflective call. If that call fails the height stays 0, giving "0*480".
			if(ver < 13) {
				screen_h = dm.heightPixels;
			} else if (ver == 13) {
				try {
					Method mt = display.getClass().getMethod("getRealHeight");
					screen_h = (Integer) mt.invoke(display);
				} catch (Exception e) {}
			} else if (ver >= 17) {
				display.getRealMetrics(dm);
				screen_h = dm.heightPixels;
			} else if (ver > 13) {
				try {
					Method mt = display.getClass().getMethod("getRawHeight");
					screen_h = (Integer) mt.invoke(display);
				} catch (Exception e) {}
			}
			
			// Height comes first, so a screen 1920 tall and 1080 wide yields "1920*1080".
			Reso = Integer.toString(screen_h) + "*" + Integer.toString(screen_w);
		} catch(Exception e) {
			Reso = DEFAULT_STRING;
		}
		
		return Reso;
	}
	
	public String getNetType(Activity act)
	{ 
		String netType = DEFAULT_STRING;
		
		try {   
			
			ConnectivityManager cm = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo(); 
			
			if (info == null) {
				netType = DEFAULT_STRING;
				// NetInfo takes the form "carrier/technology". With no active network, both halves
				// are the placeholder.
				NetInfo = DEFAULT_STRING + "/" + DEFAULT_STRING;
			} else {
				if(info.getType() == ConnectivityManager.TYPE_WIFI) {   
		            netType = "WiFi";
		            // Wi-Fi pairs whatever label Provider already holds with "WiFi", so an earlier
		            // getIMSIInfo call decides the first half.
		            NetInfo = Provider + "/" + netType;
		        } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) { 
		        	int subType = info.getSubtype();
		            // A CDMA subtype sets a fixed NetInfo and forces Provider to the matching
		            // carrier label, whatever getIMSIInfo found.
		            if(subType == TelephonyManager.NETWORK_TYPE_CDMA) {
		                netType = "2G";
		                NetInfo = "电信/CDMA";
		                if(!Provider.equals("电信")) {
		                	Provider = "电信";
		                }
		            } else if(subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSUPA) {
		                netType = "3G";
		                // For these 3G subtypes the current Provider label picks between two
		                // descriptions. A placeholder Provider is replaced by the WCDMA carrier
		                // label, and any other label is left as it is.
		                if (Provider.equals("移动")) {
		                	NetInfo = "移动/TD-SCDMA"; 
		                } else {
		                	NetInfo = "联通/WCDMA";
		                	if(Provider.equals(DEFAULT_STRING)) {
		                		Provider = "联通";
		                	}
		                }
		            } else if(subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
		            	netType = "2G";
		            	// GPRS and EDGE keep Provider unchanged and only append "GSM".
		            	NetInfo = Provider + "/" + "GSM";
		            } else if(subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
		            	netType = "3G";
		            	NetInfo = "电信/CDMA";
		            	if(!Provider.equals("电信")) {
		            		Provider = "电信";
		            	}
		            } else {
		            	// Any mobile subtype not listed above, LTE included, reports the
		            	// placeholder.
		            	netType = DEFAULT_STRING;
						NetInfo = DEFAULT_STRING + "/" + DEFAULT_STRING;
		            }
		        } else {
		        	netType = DEFAULT_STRING;
					NetInfo = DEFAULT_STRING + "/" + DEFAULT_STRING;
		        }  
			}
			
			 
		} catch (Exception e) { 
			netType = DEFAULT_STRING;
			NetInfo = DEFAULT_STRING + "/" + DEFAULT_STRING;
		} 
		
		// Returns only the type. The carrier pairing is read later through getNetInfo.
		return netType;
	}
	
	public String getProvider() {
		// Holds the label left by the latest getIMSIInfo or getNetType call, or the placeholder if
		// neither has run.
		return Provider;
	}
	
	public String getNetInfo() {
		return NetInfo;
	}

	public String getAvailMemory(Activity act) {
		// Stays "0M" if the service lookup fails. For example, 1,610,612,736 available bytes
		// become "1536M".
		String mem = "0M";
		
		try {   
			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo mi = new MemoryInfo();
			am.getMemoryInfo(mi);
			long availMemory = mi.availMem >> 20; // bytes to MB

			mem = availMemory + "M";
		} catch (Exception e) {}
		
		return mem;
	}
	 
	public String getTotalMemory(Activity act) {
		String mem = "0M";
		
        String path = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String value = bufferedReader.readLine(); 
            // A first line like "MemTotal: 3882456 kB" splits into three words. Index 1 is the
            // size in kB, and shifting it right by 10 gives 3791, so the result is "3791M".
            value = value.split("\\s+")[1];
            long totalMemory = Integer.valueOf(value).intValue() >> 10;
            mem = totalMemory + "M";
        } catch (Exception e) {}
        finally   
		{   
		    if(fileReader != null){   
		        try {   
		        	fileReader.close();   
		        } catch (IOException e) {}   
		    }   
		    if(bufferedReader != null){   
		        try {   
		        	bufferedReader.close();   
		        } catch (IOException e) {}   
		    }   
		}  
		
		return mem;
	}
	
	public JSONArray getPhoneInstallPackage(Activity act) {
		JSONArray jInstalledPackages = null;
		
		try {
			PackageManager pm = act.getPackageManager();
			List<PackageInfo> paklist = pm.getInstalledPackages(0);
			jInstalledPackages = new JSONArray();
			
			for (int i = 0, s = paklist.size(); i < s; ++i) {
				PackageInfo pak = paklist.get(i);
				// The label is loaded for every package, system ones included, before the filter
				// below.
				String Name = pak.applicationInfo.loadLabel(pm).toString();
				
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag. Only
				// packages without it are kept.
				if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				    JSONObject jAppInfo = new JSONObject();
				    jAppInfo.put(KEY_NAME, Name);
				    jInstalledPackages.put(jAppInfo);
				}
			}
		} catch (Exception e) {}
		
		// Returns null if getInstalledPackages throws before the array exists. A failure inside
		// the loop returns the entries added so far.
		return jInstalledPackages;
	}
	
	public JSONArray getRunningServicesInfo(Activity act) {
		JSONArray jServiceInfo = null;
		
		try {   
			jServiceInfo = new JSONArray();

			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most 100 services. Each entry stores the process name under "Name" and
			// the pid under "ID".
			List<RunningServiceInfo> services = am.getRunningServices(100);
			for (RunningServiceInfo si: services) {
				JSONObject jItem = new JSONObject();
				jItem.put(KEY_NAME, si.process);
				jItem.put(KEY_ID, si.pid);
				jServiceInfo.put(jItem);
			}
		} catch (Exception e) {}
		
		return jServiceInfo;
	}
	
	public JSONArray getRunningProcessesInfo(Activity act) {
		JSONArray jProcesses = null;
		
		try {   
			jProcesses = new JSONArray();

			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
			// Each running app process gives one entry with its name and pid, under the same keys
			// as the services list.
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo pi: processes) {
				JSONObject jItem = new JSONObject();
				jItem.put(KEY_NAME, pi.processName);
				jItem.put(KEY_ID, pi.pid);
				jProcesses.put(jItem);
			}
		} catch (Exception e) {}
		
		return jProcesses;
	}
	
	/**
	 * Tries three sources in turn: the subscriber ID, then the SIM operator code, then the network
	 * operator code. It then maps the result's prefix to a carrier label in Provider.
	 */
	public String getIMSIInfo(Activity act) {
		try {
			getIMSIFromSubscriberId(act);
		} catch (Exception e) {
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}
		try {
			// Each fallback runs only while both fields still hold the placeholder. If Provider
			// already carries a label from an earlier getNetType call, the fallbacks are skipped
			// even though IMSI is empty.
			if(IMSI.equals(DEFAULT_STRING) && Provider.equals(DEFAULT_STRING)) { 
				getIMSIFromSimOperator(act);
			}
		} catch (Exception e) { 
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}
		try {
			if(IMSI.equals(DEFAULT_STRING) && Provider.equals(DEFAULT_STRING)) { 
				getIMSIFromNetworkOperator(act);
			}
		} catch (Exception e) { 
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}
		try {
			// The first five digits are the mobile country and network codes. These prefixes map
			// to three carrier labels, and any other value, the placeholder included, leaves
			// Provider as it was.
			if(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
				Provider = "移动";
			} else if(IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				Provider = "联通";
			} else if(IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				Provider = "电信";
			}
		} catch (Exception e) {}
		
		// The result is a full subscriber ID, a five- or six-digit operator code, or the
		// placeholder, depending on which source succeeded.
		return IMSI;
	}
	
	private void getIMSIFromSubscriberId(Activity act) {
		try {
			TelephonyManager phoneManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			
			IMSI = phoneManager.getSubscriberId(); 
			 
		    // An empty or null ID resets both fields, which lets getIMSIInfo move on to the next
		    // source.
		    if(IMSI == null || IMSI.equals("")){
		    	IMSI = DEFAULT_STRING;
		    	Provider = DEFAULT_STRING;
		    }
		} catch (Exception e) { 
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}  
	}
	
	private void getIMSIFromSimOperator(Activity act) {
		try {
			TelephonyManager phoneManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			if (phoneManager.getSimState() == TelephonyManager.SIM_STATE_READY) { 
				// getSimOperator returns only the country and network codes, which still match the
				// prefix checks in getIMSIInfo. If the SIM is not ready, IMSI keeps its earlier
				// value.
				IMSI = phoneManager.getSimOperator(); 
				
			    if(IMSI == null || IMSI.equals("")){
			    	IMSI = DEFAULT_STRING;
			    	Provider = DEFAULT_STRING;
				}
			}
		} catch (Exception e) { 
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}
	}
	
	private void getIMSIFromNetworkOperator(Activity act) {
		try {
			TelephonyManager phoneManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			if (phoneManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { 
				// CDMA phones get a fixed code and label without any query, and the code matches
				// one of the prefixes in getIMSIInfo.
				IMSI = "46003";
				Provider = "电信";
			} else {
				IMSI = phoneManager.getNetworkOperator(); 
			} 
			if(IMSI == null || IMSI.equals("")){
				IMSI = DEFAULT_STRING;
				Provider = DEFAULT_STRING;
			}
		} catch (Exception e) { 
			IMSI = DEFAULT_STRING;
			Provider = DEFAULT_STRING;
		}
	}
	
	public String getUUID(Activity act) {
		String deviceUuid = "UnknownUUID";
		 
		try {
			TelephonyManager phoneManager = (TelephonyManager)act.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			tmDevice = phoneManager.getDeviceId();
			if(tmDevice == null || tmDevice.equals("")) {
				// With no device ID, the Wi-Fi MAC address is used instead, and any exception
				// below falls back to it as well.
				deviceUuid = getMacAddress(act);
			} else {
				// Prefixing with "" turns a null result into the text "null", so hashCode always
				// has a string to work on.
				tmSerial = "" + phoneManager.getSimSerialNumber();
				androidId = "" + android.provider.Settings.Secure.getString(
						act.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

				// The high 64 bits hold the ANDROID_ID hash. The low 64 bits hold the device-id
				// hash in the upper half and the serial hash in the lower half.
				UUID deviceUuidT = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
				deviceUuid = deviceUuidT.toString();
				if(deviceUuid == null || deviceUuid.equals("")) {
					deviceUuid = "UnknownUUID";
				}
			}
			
		} catch (Exception e) { 
			deviceUuid = getMacAddress(act);
		}

		return deviceUuid;
	}
	
	public String getMacAddress(Activity act) {
		String macAddr = "UnknownUUID";
		try {
			WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A null MAC makes equals throw, which lands in the catch and gives "UnknownUUID".
			macAddr = info.getMacAddress();
			if(macAddr.equals("")) {
				macAddr = "UnknownUUID";
			}
		} catch (Exception e) {
			macAddr = "UnknownUUID";
		}
		return macAddr;
	}
	 
	/**
	 * Adds the time since the previous call to a static total and returns that total in
	 * milliseconds. A gap over one day counts as zero, so the first call, where lastPlayingTime is
	 * 0, adds nothing. Calls at 10,000 and 70,000 ms add 60,000.
	 */
	public long getCurrentDate() {
		try {
			long currentTime = System.currentTimeMillis();
			
			long gap = currentTime - lastPlayingTime; 
			
			if ( gap > oneDay )
			{
				gap = 0L;
			}
			
			lastPlayingTime = currentTime;
			
			playingTimeAll += gap;
		} catch (Exception e) {}
		
		return playingTimeAll;
	}
	
	 public String IsRoot() { 
		boolean root = false; // true: root, false: unroot
		
		// Looks for an "su" file in five directories, and the first one found ends the search.
		String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
		try {
			 for ( int i = 0; i < paths.length; i++ ) { 
				 File file = new File(paths[i] + "su");
				 if( file != null && file.exists() ) {
					 root = true;
				 	 break; 
				 }
			 }
		 }catch(Exception e) {
			 
		 }
		 
		 if(root) { 
			 return "Root";
		 }
		 return "UnRoot";
	} 
	@SuppressWarnings("deprecation")
	public String getAvailableInternalMemorySize() {
	    long result = 0;
		try {
		    File path = Environment.getDataDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availableBlocks = stat.getAvailableBlocks();
		    // Bytes shifted right by 20 give whole megabytes: 4096-byte blocks times 262,144
		    // available blocks is 1,073,741,824 bytes, which becomes "1024M". Returns "0M" if
		    // StatFs fails.
		    result = (blockSize * availableBlocks) >> 20;
		}catch(Exception e) {
			
		} 
		return result + "M"; 
	}
	
	@SuppressWarnings("deprecation")
	public String getTotalInternalMemorySize() {
	    long result = 0;
		try {
		    File path = Environment.getDataDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    // Same calculation as the available size, but over every block rather than only the
		    // free ones.
		    long totalBlocks = stat.getBlockCount();
		    result = (blockSize * totalBlocks) >> 20;
		}catch(Exception e) {
			
		} 
		return result + "M"; 
	}
	
	private boolean externalMemoryAvailable() {
		boolean result = false;
		
		try {
			// True only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
			result = Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED);
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public String getAvailableExternalMemorySize() {
		long result = 0;
		try {
			// Unmounted external storage reports "0M", the same as a failure.
			if (externalMemoryAvailable()) {
		        File path = Environment.getExternalStorageDirectory();
		        StatFs stat = new StatFs(path.getPath());
		        long blockSize = stat.getBlockSize();
		        long availableBlocks = stat.getAvailableBlocks();
		        result = (blockSize * availableBlocks) >> 20;
		    }
		}catch(Exception e) {
			
		} 
	    return result + "M"; 
	}
	
	@SuppressWarnings("deprecation")
	public String getTotalExternalMemorySize() {
		long result = 0;
		try {
			if (externalMemoryAvailable()) {
		        File path = Environment.getExternalStorageDirectory();
		        StatFs stat = new StatFs(path.getPath());
		        long blockSize = stat.getBlockSize();
		        long totalBlocks = stat.getBlockCount();
		        result = (blockSize * totalBlocks) >> 20;
		    }
		}catch(Exception e) {
			
		} 
	    return result + "M"; 
	}
	
	public String getDeviceType(Activity act) { 
		try {
			String DeviceType = DEFAULT_STRING;  
			
			TelephonyManager mTelephonyManager = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE) ;
			
			int phoneType = mTelephonyManager.getPhoneType();
			// PHONE_TYPE_NONE, a device with no telephony radio, gets the tablet label, and every
			// other phone type gets the phone label.
			if(phoneType== TelephonyManager.PHONE_TYPE_NONE) {
				DeviceType = "平板电脑";
			} else {
				DeviceType = "手机";
			}
			
			return DeviceType;
		}catch(Exception e) { 
		}  
		return DEFAULT_STRING; 
	}
	 
	/**
	 * Both counters are static, so the total persists for the life of the process.
	 */
	private static long		lastPlayingTime = 0;	//!< 上次记录的时间点
	private static long		playingTimeAll = 0;	//!< 游戏总时间
	private long oneDay;
	/**
	 * Carrier label, written by getIMSIInfo and its helpers and by getNetType.
	 */
	private String Provider = DEFAULT_STRING;
	private String IMSI = DEFAULT_STRING;
	/**
	 * Starts as two placeholders joined by "/". getNetType replaces it on each call.
	 */
	private String NetInfo = DEFAULT_STRING + "/" + DEFAULT_STRING;
}
