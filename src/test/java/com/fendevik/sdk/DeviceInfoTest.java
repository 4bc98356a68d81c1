/*
 * Checks the device facts that DeviceInfo gathers under Robolectric, with the system services'
 * shadows set to known values. Each test launches MainActivity, which also writes the SDK's start
 * record that the first test parses. DeviceInfo is a shared instance that remembers provider, IMSI
 * and network results, so fresh() clears it whenever a test needs lookups that start from scratch.
 * Storage and memory results are checked as megabyte strings worked out from registered block
 * counts.
 */
package com.fendevik.sdk;

import static com.zenlanor.mrd.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private Activity activity;
	private TelephonyManager phone;
	private ConnectivityManager cm;

	@Before
	public void start() {
		// The launch is what writes the FendeVikSDK start record, and it also gives an activity
		// whose services the shadows control.
		activity = launch().get();
		phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** A new DeviceInfo: the shared one keeps Provider, IMSI and NetInfo from earlier calls. */
	private static DeviceInfo fresh() {
		// Clearing the static instance makes getInstance build a new one. Without this, the
		// Provider and NetInfo from another test would leak in.
		DeviceInfo.deviceInfo = null;
		return DeviceInfo.getInstance();
	}

	/**
	 * Installs a connected network of the given type and subtype, then returns NetType, NetInfo
	 * and Provider together, because getNetType rewrites the other two.
	 */
	private String netType(DeviceInfo info, int type, int subType) {
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subType, true, NetworkInfo.State.CONNECTED));
		return info.getNetType(activity) + " " + info.getNetInfo() + " " + info.getProvider();
	}

	private static String firstLine(String path) throws Exception {
		return Files.readAllLines(Paths.get(path)).get(0);
	}

	@Test
	public void launchWritesOneStartRecord() throws Exception {
		// The first message under the tag is the start record written during launch in start().
		String line = logs("FendeVikSDK").get(0);
		JSONObject record = new JSONObject(line.substring("start ".length()));
		// These values match what the launch passes to FendeVikSDK.getInstance.
		assertEquals("天龙八部移动版", record.getString("AppName"));
		assertEquals("android_uc", record.getString("ChannelID"));
		assertEquals("1.0", record.getString("Version"));
		assertEquals(3, record.getLong("AppID"));
		assertEquals(Build.VERSION.SDK_INT, record.getInt("SDKVer"));
		// 31 keys means every put in onCreate landed, with no getter returning null.
		assertEquals(31, record.length());
	}

	@Test
	public void deviceAndOs() throws Exception {
		DeviceInfo info = fresh();
		// The kernel version is the third whitespace token of /proc/version, e.g. "Linux version
		// 5.15.0 ..." gives "5.15.0".
		assertEquals(firstLine("/proc/version").split("\\s+")[2], info.getKernelVersion());
		String[] cpu = firstLine("/proc/cpuinfo").split("\\s+");
		// CPU info is every token of /proc/cpuinfo's first line from the third on, each followed
		// by a space, e.g. "processor : 0" gives "0 ".
		assertEquals(String.join(" ", java.util.Arrays.copyOfRange(cpu, 2, cpu.length)) + " ", info.getCPUInfo());
		ShadowBuild.setVersionRelease("9");
		ShadowBuild.setModel("M1");
		// A blank brand makes getModel return its "other" label, and getDeviceName returns the
		// model.
		ShadowBuild.setBrand("");
		ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "D1");
		assertEquals("9 M1 其它 D1 35", info.getOS() + " " + info.getDeviceName() + " " + info.getModel() + " "
				+ info.getOSEx() + " " + info.getSDKVer());
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Pixels are written as height then width, e.g. 800*480.
		assertEquals(dm.heightPixels + "*" + dm.widthPixels, info.getPhonePixels(activity));
		// With release "1.5", getSDKVer reads the old string field Build.VERSION.SDK instead of
		// SDK_INT, so setting it to "3" gives 3.
		ShadowBuild.setVersionRelease("1.5");
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "3");
		assertEquals(3, info.getSDKVer());
		assertEquals("手机", info.getDeviceType(activity));
		// Any phone type gives the phone label, and PHONE_TYPE_NONE gives the tablet label.
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("平板电脑", info.getDeviceType(activity));
	}

	@Test
	public void netTypeRewritesNetInfoAndProvider() {
		// A new instance for each line: with no IMSI read yet, the subtype alone picks the
		// generation and provider label shown.
		assertEquals("2G 电信/CDMA 电信", netType(fresh(), ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_CDMA));
		assertEquals("3G 联通/WCDMA 联通", netType(fresh(), ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
		DeviceInfo info = fresh();
		// Reading the IMSI first sets the provider, so the subtypes below are labelled with that
		// provider's network names.
		shadowOf(phone).setSubscriberId("460001234567890");
		info.getIMSIInfo(activity);
		assertEquals("3G 移动/TD-SCDMA 移动", netType(info, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA));
		assertEquals("2G 移动/GSM 移动", netType(info, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
		// A subtype that belongs to another provider rewrites Provider, so the WiFi line after it
		// keeps that provider.
		assertEquals("3G 电信/CDMA 电信", netType(info, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A));
		assertEquals("WiFi 电信/WiFi 电信", netType(info, ConnectivityManager.TYPE_WIFI, 0));
		// With no active network, every field falls back to the "other" label.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("其它 其它/其它", info.getNetType(activity) + " " + info.getNetInfo());
	}

	@Test
	public void imsiComesFromThreeSourcesAndItsPrefixNamesTheProvider() {
		// Sources are tried in order: the subscriber id, then the SIM operator if the SIM is
		// ready, then a code chosen by phone type. The result's first five characters pick the
		// provider.
		shadowOf(phone).setSubscriberId("460011234567890");
		DeviceInfo info = fresh();
		assertEquals("460011234567890 联通", info.getIMSIInfo(activity) + " " + info.getProvider());
		shadowOf(phone).setSubscriberId(null);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setSimOperator("46007");
		info = fresh();
		assertEquals("46007 移动", info.getIMSIInfo(activity) + " " + info.getProvider());
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With the SIM absent and a CDMA phone, the fixed code asserted below is used.
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		info = fresh();
		assertEquals("46003 电信", info.getIMSIInfo(activity) + " " + info.getProvider());
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		// A GSM phone with an empty network operator leaves both IMSI and provider as "other".
		shadowOf(phone).setNetworkOperator("");
		info = fresh();
		assertEquals("其它 其它", info.getIMSIInfo(activity) + " " + info.getProvider());
	}

	@Test
	public void memoryAndStorageInMegabytes() throws Exception {
		DeviceInfo info = fresh();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 << 20 bytes shifted right by 20 gives "512M".
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals("512M", info.getAvailMemory(activity));
		// Total memory comes from /proc/meminfo's first line in kB, and >> 10 gives MB.
		assertEquals((Long.parseLong(firstLine("/proc/meminfo").split("\\s+")[1]) >> 10) + "M", info.getTotalMemory(activity));
		// registerStats takes total, free and available blocks. With ShadowStatFs's 4096-byte
		// blocks, 512 available gives 2M and 2560 total gives 10M.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2560, 600, 512);
		assertEquals("2M 10M", info.getAvailableInternalMemorySize() + " " + info.getTotalInternalMemorySize());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5120, 1500, 1280);
		// While external storage is unmounted both sizes are 0M. Once mounted, 1280 and 5120
		// blocks give 5M and 20M.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("0M 0M", info.getAvailableExternalMemorySize() + " " + info.getTotalExternalMemorySize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("5M 20M", info.getAvailableExternalMemorySize() + " " + info.getTotalExternalMemorySize());
	}

	private static PackageInfo app(String name, int flags) {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example." + name;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkg.packageName;
		pkg.applicationInfo.nonLocalizedLabel = name;
		pkg.applicationInfo.flags = flags;
		return pkg;
	}

	@Test
	public void listsOfUserPackagesServicesAndProcesses() {
		// Only packages without FLAG_SYSTEM are listed, each by its label under "Name".
		shadowOf(activity.getPackageManager()).installPackage(app("user", 0));
		shadowOf(activity.getPackageManager()).installPackage(app("system", ApplicationInfo.FLAG_SYSTEM));
		String packages = fresh().getPhoneInstallPackage(activity).toString();
		assertTrue(packages.contains("{\"Name\":\"user\"}"));
		assertFalse(packages.contains("system"));

		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.process = "svc";
		service.pid = 7;
		shadowOf(am).setServices(Collections.singletonList(service));
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("proc", 9, null)));
		// Services are listed by process name and pid, and processes the same way from
		// RunningAppProcessInfo.
		assertEquals("[{\"Name\":\"svc\",\"ID\":7}]", fresh().getRunningServicesInfo(activity).toString());
		assertEquals("[{\"Name\":\"proc\",\"ID\":9}]", fresh().getRunningProcessesInfo(activity).toString());
	}

	@Test
	public void uuidFromThePhoneIdsElseTheMacAddress() {
		// With a device id present, the UUID is derived from the device id, SIM serial and
		// ANDROID_ID and shown in UUID form.
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimSerialNumber("8986");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("00000000-268c-a880-b62a-a1f3001a51bf", fresh().getUUID(activity));

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// Without a device id, getUUID falls back to the Wi-Fi MAC address.
		shadowOf(phone).setDeviceId(null);
		assertEquals("aa:bb:cc:dd:ee:ff", fresh().getUUID(activity));
		// A null MAC makes getMacAddress return "UnknownUUID".
		shadowOf(wifi).setMacAddress(null);
		assertEquals("UnknownUUID", fresh().getMacAddress(activity));
	}

	@Test
	public void playTimeAddsGapsUpToADay() throws Exception {
		DeviceInfo info = fresh();
		// Each call adds the time since the last call to a running total and returns it.
		long total = info.getCurrentDate();
		Thread.sleep(50);
		long later = info.getCurrentDate();
		assertTrue(later - total >= 50 && later - total < 5000);
		// lastPlayingTime is static, so it is set on the class. A gap of two days is over the
		// one-day limit and is not added, so the total stays where it was.
		setField(DeviceInfo.class, null, "lastPlayingTime", System.currentTimeMillis() - Duration.ofDays(2).toMillis());
		assertEquals(later, info.getCurrentDate());
	}
}
