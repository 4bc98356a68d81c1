/*
 * Checks ALSystemLib's device facts under Robolectric. Many results are cached in static fields on
 * the first call, so start() clears those caches and each test clears a cache again when it wants
 * a new lookup. A new ALSystemLib(activity) is what refreshes the values read at construction,
 * such as the version. Sizes come out in kilobytes from the registered block counts, and -1 marks
 * an unknown size.
 */
package com.zenlanor.mrd.libs;

import static com.zenlanor.mrd.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ALSystemLibTest {
	private Activity activity;

	/** Drops what ALSystemLib cached in an earlier test, then starts as the program does. */
	@Before
	public void start() throws Exception {
		// The string caches are cleared to null, and the two size caches to -1, the value that
		// means not yet known.
		for (String name : new String[] {"mLanguage", "mDeviceID", "mSdcardRoot", "mDeviceName"}) {
			setField(ALSystemLib.class, null, name, null);
		}
		setField(ALSystemLib.class, null, "mSdcardTotalMem", -1L);
		setField(ALSystemLib.class, null, "mSdcardFreeMem", -1L);
		// The launch constructs ALSystemLib with this activity, after the caches are cleared.
		activity = launch().get();
	}

	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void packageVersionAndLanguage() {
		assertEquals("com.zenlanor.mrd.tlbbkdtl.uc", ALSystemLib.getPackageName());
		assertEquals("en", ALSystemLib.getCurrentLanguage());
		// The version name is read when ALSystemLib is constructed, so a new instance is needed to
		// see the change.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.5";
		new ALSystemLib(activity);
		assertEquals("2.5", ALSystemLib.getVersionName());
		// With the package gone, the version lookup falls back to "1.0".
		shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
		new ALSystemLib(activity);
		assertEquals("1.0", ALSystemLib.getVersionName());
	}

	@Test
	public void memoryInKilobytes() throws Exception {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 2147483648 bytes / 1024 gives 2097152 kB.
		info.availMem = 2147483648L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(2097152, ALSystemLib.getSysFreeMem());
		assertTrue(ALSystemLib.getAppMem() >= 0);
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		// The total is MemTotal from /proc/meminfo, taken as it is in kB.
		assertEquals(Long.parseLong(memTotal.split("\\s+")[1]), ALSystemLib.getSysTotalMem());
	}

	@Test
	public void networkTypeIsWifiMobileOrDisconnected() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// Wi-Fi gives 3 and mobile gives 2. Any other type, or no network at all, gives 1.
		assertEquals(3, ALSystemLib.getNetworkType());
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertEquals(2, ALSystemLib.getNetworkType());
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
		assertEquals(1, ALSystemLib.getNetworkType());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(1, ALSystemLib.getNetworkType());
	}

	@Test
	public void deviceIdFallsBackFromAndroidIdToTelephonyToUuid() throws Exception {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A usable ANDROID_ID is preferred over the telephony device id.
		shadowOf(tm).setDeviceId("860000000000001");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", ALSystemLib.getDeviceId());

		setField(ALSystemLib.class, null, "mDeviceID", null);
		// With ANDROID_ID set to this value, the telephony id is used instead.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("860000000000001", ALSystemLib.getDeviceId());
		// The id is cached, so restoring ANDROID_ID does not change it until mDeviceID is cleared.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("860000000000001", ALSystemLib.getDeviceId());

		setField(ALSystemLib.class, null, "mDeviceID", null);
		shadowOf(tm).setDeviceId(null);
		// With neither id present, a generated id is returned, which parses as a UUID.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		String id = ALSystemLib.getDeviceId();
		assertEquals(id, UUID.fromString(id).toString());
	}

	@Test
	public void pathsAndSizes() throws Exception {
		// While unmounted, the root is "" and the total is -1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", ALSystemLib.getSdcardRoot());
		assertEquals(-1, ALSystemLib.getSdcardTotalMem());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sizes are in kB at 4096-byte blocks: 1000 blocks give 4000, 250 available give 1000,
		// 2000 give 8000 and 300 give 1200.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 250);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 600, 300);
		assertEquals(4000, ALSystemLib.getSdcardTotalMem());
		assertEquals(1000, ALSystemLib.getSdcardFreeMem());
		assertEquals(8000, ALSystemLib.getSysDataTotalMem());
		assertEquals(1200, ALSystemLib.getSysDataFreeMem());
		// The root "" cached while unmounted is kept until mSdcardRoot is cleared, even though the
		// total size above was read again.
		assertEquals("", ALSystemLib.getSdcardRoot());
		setField(ALSystemLib.class, null, "mSdcardRoot", null);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ALSystemLib.getSdcardRoot());
		assertEquals("/data", ALSystemLib.getDeviceRoot());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), ALSystemLib.getDocumentDir());
		assertEquals(activity.getDir("lib", 0).getAbsolutePath(), ALSystemLib.getLibraryDir());
		assertEquals(activity.getCacheDir().getAbsolutePath(), ALSystemLib.getCacheDir());
	}

	@Test
	public void systemVersionAndDeviceName() throws Exception {
		// The device name is the brand and model, trimmed and lowercased, and cached.
		ShadowBuild.setVersionRelease("9");
		assertEquals("9", ALSystemLib.getSystemVersion());
		ShadowBuild.setBrand(" Foo ");
		ShadowBuild.setModel("Bar 2");
		assertEquals("foo bar 2", ALSystemLib.getDeviceName());
		// The cached name survives a model change.
		ShadowBuild.setModel("Foo X1");
		assertEquals("foo bar 2", ALSystemLib.getDeviceName());
		// With the cache cleared, the current brand and model are read again. The two asserts fix
		// the output for a padded and an unpadded brand.
		setField(ALSystemLib.class, null, "mDeviceName", null);
		assertEquals("foo x1", ALSystemLib.getDeviceName());
		setField(ALSystemLib.class, null, "mDeviceName", null);
		ShadowBuild.setBrand("foo");
		assertEquals("foo foo x1", ALSystemLib.getDeviceName());
	}
}
