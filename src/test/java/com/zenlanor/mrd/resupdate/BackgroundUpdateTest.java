/*
 * Tests the background update flow that MainActivity wires up: pausing mid-update starts
 * UpdateManager's background loop, stopping shows a toast, the loop shows a progress notification,
 * and resuming clears it. The ShadowUpdateManager statics set whether an update runs and its
 * percent. endLoop stops the loop thread after each test and waits for it, so no thread carries
 * into the next test. Also covers the home, download and install intents, asset copying, and the
 * APK path given to the native side.
 */
package com.zenlanor.mrd.resupdate;

import static com.zenlanor.mrd.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.mrd.libs.ALSystemLib;
import com.zenlanor.mrd.shadows.ShadowUpdateManager;
import com.zenlanor.mrd.tlbbkdtl.MainActivity;
import com.zenlanor.mrd.tlbbkdtl.uc.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdateTest {
	private ActivityController<MainActivity> game;
	private MainActivity activity;

	@Before
	public void start() {
		// Each test starts from a fresh launch, which runs UpdateManager.init and
		// setBackgroundRunning.
		game = launch();
		activity = game.get();
	}

	@After
	public void endLoop() throws Exception {
		// Waits until the loop thread has really ended, so a test that follows never sees its
		// posts.
		UpdateManager.getInstance().stopBackThread();
		waitFor(() -> UpdateManager.getInstance().isBackThreadStop());
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls for up to 500 × 10 ms, about 5 s, and runs the main looper each time so that
		// posted work can make the condition true. It fails if the condition is still false at the
		// end.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Notification notification() {
		// The update notification uses id 0.
		NotificationManager nm = service(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(0);
	}

	/** Into the background while the game updates, with the loop ended so that only the test posts. */
	private void toBackgroundAt(int percent) throws Exception {
		ShadowUpdateManager.updating = true;
		ShadowUpdateManager.percent = percent;
		game.pause();
		endLoop();
	}

	@Test
	public void goingToBackgroundDuringAnUpdateRunsTheLoopUntilResume() throws Exception {
		ShadowUpdateManager.updating = true;
		ShadowUpdateManager.percent = 30;
		// Pause alone starts the loop and sets the background flag but shows no toast. The toast
		// comes on stop.
		game.pause();
		idle();
		assertTrue(UpdateManager.isBackground());
		assertFalse(UpdateManager.getInstance().isBackThreadStop());
		assertEquals(0, ShadowToast.shownToastCount());
		game.stop();
		idle();
		assertEquals("资源将在后台继续更新", ShadowToast.getTextOfLatestToast());
		waitFor(() -> notification() != null);

		// Resume removes the notification, clears the background flag and lets the loop end by
		// itself.
		game.restart().resume();
		assertNull(notification());
		assertFalse(UpdateManager.isBackground());
		waitFor(() -> UpdateManager.getInstance().isBackThreadStop());
	}

	@Test
	public void pausingRightAfterResumeStartsTheLoopAgain() throws Exception {
		ShadowUpdateManager.updating = true;
		// A quick pause, resume and pause still leaves a running loop, so a stop requested by the
		// resume does not block a new start.
		game.pause().resume().pause();
		Thread.sleep(100);
		assertTrue(UpdateManager.isBackground());
		assertFalse(UpdateManager.getInstance().isBackThreadStop());
	}

	@Test
	public void notifyShowsTextAndPercentAndTheEndToastAt100() throws Exception {
		toBackgroundAt(40);
		UpdateManager.showUpdateNotify();
		idle();
		View view = notification().contentView.apply(activity, null);
		// Below 100, the header shows the percent and the progress bar matches it. No toast is
		// shown.
		assertEquals("资源更新 已下载40%", ((TextView) view.findViewById(R.id.header)).getText().toString());
		assertEquals(40, ((ProgressBar) view.findViewById(R.id.kdtlprogressBar)).getProgress());
		assertEquals(R.drawable.app_icon, notification().icon);
		assertEquals(0, ShadowToast.shownToastCount());

		ShadowUpdateManager.percent = 100;
		UpdateManager.showUpdateNotify();
		idle();
		view = notification().contentView.apply(activity, null);
		// At 100, the header drops the percent and a completion toast is shown.
		assertEquals("资源更新 已下载", ((TextView) view.findViewById(R.id.header)).getText().toString());
		assertEquals("资源更新完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toBackgroundUpdateGoesHomeOnlyBelow100() {
		// 99 sends the app home. 100 starts nothing, so the next started activity is null.
		ShadowUpdateManager.percent = 99;
		UpdateManager.toBackgroundUpdate();
		idle();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		ShadowUpdateManager.percent = 100;
		UpdateManager.toBackgroundUpdate();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadApkViewsTheUrl() {
		UpdateManager.downloadAPK("http://localhost/game.apk");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/game.apk"), intent.getData());
	}

	@Test
	public void installApkOpensTheArchive() {
		// The intent carries a file Uri and the package-archive MIME type, and it is started
		// without posting.
		UpdateManager.installAPK("/sdcard/game.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void copyAssetsCopiesTheListedFilesAndUpdateRu() throws Exception {
		// The asset file list names version.cfg, which is copied into the document dir, and
		// app/update.ru is written with the version.
		UpdateManager.copyAssets();
		File doc = new File(ALSystemLib.getDocumentDir());
		assertEquals("version.cfg\n", new String(Files.readAllBytes(new File(doc, "res/filelist.cfg").toPath())));
		assertTrue(new File(doc, "version.cfg").isFile());
		assertEquals("version=1.0\n", new String(Files.readAllBytes(new File(doc, "app/update.ru").toPath())));
	}

	@Test
	public void copyAssetsWithoutDocumentDirOnlyWarns() {
		// With no document dir, only a warning is logged and nothing is copied.
		UpdateManager.getInstance().setDocumentDir(null);
		UpdateManager.copyAssets();
		assertEquals("Document dir is null!", ShadowLog.getLogsForTag("UpdateManager").get(0).msg);
		assertFalse(new File(ALSystemLib.getDocumentDir(), "version.cfg").exists());
	}

	@Test
	public void startHandsTheApkPathToTheNativeSide() {
		// init passed getPackageCodePath() on to the native side during launch.
		assertEquals(activity.getPackageCodePath(), ShadowUpdateManager.apkPath);
	}
}
