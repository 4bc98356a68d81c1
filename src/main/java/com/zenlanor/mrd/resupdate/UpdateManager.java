/*
 * Drives a native update procedure from the Android side. init stores the Context in a static
 * field and creates a Handler on the calling thread's Looper. The static request methods only post
 * messages, and that Handler then shows toasts, updates the progress notification, goes to the
 * home screen or opens a URL. Native methods report whether an update is running and its percent.
 * onPause and onStop start a loop thread that calls BackgroundRunning.running about every 16 ms
 * and mark the state as background; onResume removes the notification and asks the loop to stop.
 * copyAssets copies the asset files listed in allpath.cfg into the document directory.
 */
package com.zenlanor.mrd.resupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.zenlanor.mrd.tlbbkdtl.uc.R;

public class UpdateManager {
	
	//双APP更新读取文件的Assets文件夹下路径
	public static final String MIN_FILE_PATH = "allpath.cfg";

	/**
	 * Message codes handled by the Handler built in init.
	 */
	public static final int HANDLER_TO_HOME = 64;
	public static final int HANDLER_SHOW_TOAST_BEGIN = 65;
	public static final int HANDLER_SHOW_NOTIFY = 66;
	public static final int HANDLER_SHOW_TOAST_END = 67;
	public static final int HANDLER_DOWNLOAD_APK = 68;
	
	public static final boolean IS_HOME_BACKGROUND = true;
	
	public static final String TAG = UpdateManager.class.getSimpleName();

	//资源根目录
	private static String documentDir = null;
	
	private static Context context = null;

	private static Handler handler = null;

	/**
	 * Static but created by the constructor, so each new UpdateManager replaces the one all static
	 * methods use.
	 */
	private static BackgroundUpdate backgroundUpdate = null;
	
	private static UpdateManager instance = null;
	
	private CharSequence toastTextBegin = null;
	private CharSequence toastTextEnd = null;
	
	/**
	 * Volatile because the loop thread reads it while other threads replace or clear it.
	 */
	private volatile Thread backThread = null;
	
	private boolean backFlag = false;
	private BackgroundRunning backgroundRunning = null;
	
	public static UpdateManager getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateManager();
		}
		return instance;
	}
	
	/**
	 * 构造函数
	 */
	public UpdateManager() {
		backgroundUpdate = new BackgroundUpdate();
	}
	
	/**
	 * The Handler and texts are set up first, then the notification, then the native APK paths,
	 * then the target folder for copyAssets.
	 */
	public void init(Context context, Class<?> cls, String apkPath, String docDir) {
		init(context);
		initBackground(context, cls);
		setApkFilePaths(apkPath);
		setDocumentDir(docDir);
	}
	
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		UpdateManager.context = context;
		toastTextBegin = context.getText(R.string.update_begin);
		toastTextEnd = context.getText(R.string.update_end);

		// The no-argument Handler binds to the Looper of the thread calling init, so init must run
		// on a thread that has one, usually the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				try {
					switch (msg.what) {
					case HANDLER_TO_HOME:
						backgroundUpdate.actionToBackground();
						break;
					case HANDLER_SHOW_TOAST_BEGIN:
						actionShowToastBegin();
						break;
					case HANDLER_SHOW_NOTIFY: {
						// The percent is read when the message is handled, not when it was posted;
						// reaching 100 also queues the end toast.
						int percent = nativeGetUpdatePercent();
						backgroundUpdate.actionShowNotify(percent);
						if (percent == 100)
							showUpdateEnd();
					}
						break;
					case HANDLER_SHOW_TOAST_END:
						actionShowToastEnd();
						break;
					case HANDLER_DOWNLOAD_APK:
						showDownloadAPK((String) msg.obj);
						break;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
	}
	
	public void initBackground(Context context, Class<?> cls)
	{
		backgroundUpdate.init(context, cls);
	}
	
	public void setApkFilePaths(String apkPath) {
		nativeSetApkFilePaths(apkPath);
	}
	
	public void setBackgroundRunning(BackgroundRunning backgroundRunning)
	{
		this.backgroundRunning = backgroundRunning;
	}
	
	public void setDocumentDir(String documentDir)
	{
		UpdateManager.documentDir = documentDir;
	}
	
	/**
	 * 转入后台更新业务
	 */
	public static void toBackgroundUpdate() {
		int percent = nativeGetUpdatePercent();
		
		// At 100 percent the update is finished, so the app stays in front.
		if (percent < 100) {
			Message msg = new Message();
			msg.what = HANDLER_TO_HOME;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示更新通知
	 */
	public static void showUpdateNotify() {
		// Progress is only posted while in background, because the notification is shown only
		// then.
		if (true == backgroundUpdate.isBackground()) {
			Message msg = new Message();
			msg.what = HANDLER_SHOW_NOTIFY;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示更新开始
	 */
	private static void showUpdateBegin() {

		if (true == backgroundUpdate.isBackground()) {
			Message msg = new Message();
			msg.what = HANDLER_SHOW_TOAST_BEGIN;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示更新结束
	 */
	private static void showUpdateEnd() {

		// Unlike the begin toast, this one does not check the background flag.
		Message msg = new Message();
		msg.what = HANDLER_SHOW_TOAST_END;
		handler.sendMessage(msg);
	}

	/**
	 * 显示下载APK地址
	 * 
	 * @param url
	 */
	public static void downloadAPK(String url) {
		Message msg = new Message();
		msg.what = HANDLER_DOWNLOAD_APK;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	/**
	 * 显示更新开始
	 */
	private void actionShowToastBegin() {

		Toast myToast = Toast.makeText(context.getApplicationContext(),
				toastTextBegin, Toast.LENGTH_LONG);
		// Shown near the top, pushed 64 pixels down.
		myToast.setGravity(Gravity.TOP, 0, 64);
		myToast.show();
	}

	/**
	 * 显示更新结束
	 */
	private void actionShowToastEnd() {

		Toast myToast = Toast.makeText(context.getApplicationContext(),
				toastTextEnd, Toast.LENGTH_LONG);
		myToast.setGravity(Gravity.TOP, 0, 64);
		myToast.show();
	}

	/**
	 * 显示下载APK地址
	 * 
	 * @param url
	 */
	private static void showDownloadAPK(String url) {

		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	/**
	 * Activity的onStop回调处理
	 */
	public void onStop() {
		showUpdateBegin();

		// The background flag is set after the first start, so onPause followed by onStop starts
		// only one loop.
		if (nativeIsUpdateProcedure() && !backgroundUpdate.isBackground()) {
			
			startBackThread();
			
			backgroundUpdate.setBackground(true);
		}
	}

	/**
	 * Activity的onPause回调处理
	 */
	public void onPause() {
		showUpdateBegin();

		if (nativeIsUpdateProcedure() && !backgroundUpdate.isBackground()) {
			
			startBackThread();
			
			backgroundUpdate.setBackground(true);
		}
	}

	/**
	 * Activity的onResume回调处理
	 */
	public void onResume() {
		
		// Stopping only clears backFlag; the loop ends after its current running() call and sleep.
		backgroundUpdate.cancelNotify();
		
		stopBackThread();
	}
	
	public static void installAPK(String apkName) {

		File apkfile = new File(apkName);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is set because the stored Context may not be an Activity.
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}
	
	public static void copyAssets()  {

		// setDocumentDir must have been called, otherwise nothing is copied.
		if (documentDir == null) {
			Log.w(TAG, "Document dir is null!");
			return;
		}
		
		try {
			// 拷贝双APP,allpath.cfg 文件里面存储需要拷贝的文件列表
			InputStream in = context.getAssets().open(MIN_FILE_PATH);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String filePath;

			while ((filePath = br.readLine()) != null) {
				if (filePath.length() > 0) {
					Log.i(TAG, "copy file: " + filePath + " from assets to sdcard!");
					copyAssetFile(filePath, documentDir);
				}
			}
			br.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Runs even if reading the list failed. The folder is joined without a separator, so
		// documentDir must end with "/", for example "/d/" gives "/d/app/update.ru".
		copyAssetFile("update.ru", documentDir + "app/");
	}
	
	/**
	 * 拷贝文件
	 * 
	 * @param sourceFileName
	 * @param targetPath
	 */
	private static void copyAssetFile(String sourceFileName, String targetPath) {

		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// 拷贝双APP
			in = context.getAssets().open(sourceFileName);

			String desFileName = targetPath + sourceFileName;

			// For example "/d/" + "a/b.png" gives "/d/a/b.png" with folder "/d/a"; a name without
			// "/" makes substring throw, which is caught below.
			int nIdx = desFileName.lastIndexOf("/");

			String desFileDir = desFileName.substring(0, nIdx);

			File desDir = new File(desFileDir);

			if (!desDir.exists()) {

				desDir.mkdirs();
			}

			File desFile = new File(desFileName);
			if (!desFile.exists()) {
				desFile.createNewFile();
			}

			// Opening without append truncates, so an existing target is overwritten.
			fos = new FileOutputStream(desFile);

			DataOutputStream dos = new DataOutputStream(fos);
			byte[] buff = new byte[4096];
			int nLen;
			nLen = in.read(buff);
			while (nLen > 0) {
				dos.write(buff, 0, nLen);
				nLen = in.read(buff);
			}

			dos.close();

			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// closing twice is harmless where the copy already closed them
			try { if (fos != null) fos.close(); } catch (IOException e) {}
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
	}
	
	public static boolean isBackground() {
		return backgroundUpdate.isBackground();
	}
	
	private synchronized void startBackThread()
	{
		// A loop that was asked to end but is still finishing is replaced by a new one.
		if (backThread == null || !backFlag)
		{
			// The flag and field are set under this object's lock, the same lock the exiting
			// thread takes to clear backThread.
			backFlag = true;
			
			backThread = new Thread()
			{
				public void run()
				{
					// Comparing with this makes a replaced loop stop even while backFlag is true
					// for its successor.
					while (backFlag && backThread == this)
					{
						try {
							backgroundRunning.running();
							
							// Sleeping 16 ms caps the loop at roughly 60 calls per second; an
							// exception is printed and the loop continues.
							Thread.sleep(16);
							
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					
					// Clearing this lets startBackThread create a new thread. isBackThreadStop
					// reports true only from this point, unless a newer loop took the place.
					synchronized (UpdateManager.this) {
						if (backThread == this)
							backThread = null;
					}
				}
			};

			backThread.start();
		}
	}
	
	public void stopBackThread()
	{
		// With no running loop there is nothing to stop.
		if (backThread != null)
		{
			synchronized (backThread) {
				backFlag = false;
			}
		}
	}

	public boolean isBackThreadStop()
	{
		// True before any loop was started, and after a loop has exited and cleared the field.
		return (null == backThread);
	}
   
	/**
	 * These native methods are the only way this class learns the update state and passes the APK
	 * paths.
	 */
	private static native void nativeSetApkFilePaths(String apkPath);
	
	public static native boolean nativeIsUpdateProcedure();
	
	public static native int nativeGetUpdatePercent();
	
}
