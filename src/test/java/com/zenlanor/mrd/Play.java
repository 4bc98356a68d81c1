/*
 * Test helpers shared by the suites. They launch MainActivity the way the app starts, run the main
 * looper, read log messages by tag, fetch system services, and read or write private fields
 * through reflection to reset cached static state.
 */
package com.zenlanor.mrd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlanor.mrd.tlbbkdtl.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the launch as the program does it, and what the log and private state hold. */
public final class Play {
	/**
	 * setup() runs create, start and resume, so the SDK record, payment and update setup all exist
	 * before a test begins.
	 */
	public static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Messages for one tag, in the order they were logged.
	 */
	public static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	public static <T> T service(String name) {
		return (T) RuntimeEnvironment.getApplication().getSystemService(name);
	}

	/**
	 * Pass null as the object for a static field.
	 */
	public static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Used to reset static caches between tests, which Robolectric does not reset by itself.
	 */
	public static void setField(Class<?> c, Object o, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
