/*
 * Downloads an APK named by the start intent into the ljupdate folder on external storage, shows
 * percentage progress in a custom RemoteViews notification, and opens the package installer when
 * the download succeeds. onStartCommand reads the url, filename and appname extras, builds the
 * notification and creates the target file. It then hands the transfer to DownLoadFileUtil and
 * reacts to that object's progress and success callbacks. While isDownLoading is true, any further
 * start request is ignored, extras included. The static helpers all derive the same path, external
 * storage plus /ljupdate/ plus filename plus .apk, so callers can find or delete the file later.
 */
package com.zenranex.sdk.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zenranex.sdk.util.ResourceUtils;

import java.io.File;
import java.io.IOException;

public class UpdateService extends Service {

	/**
	 * The views, manager and notification are created in createNotification and reused by both
	 * listeners, so createNotification must run before startDownLoad.
	 */
	private RemoteViews mRemoteViews;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mPendingIntent;
	private Intent mIntent;
	private static final int NOTIFICATIONID = 0;

	private DownLoadFileUtil downLoadFileUtil;
	/**
	 * Set when a download starts and cleared in both branches of the success listener; while it is
	 * true, further start commands do nothing.
	 */
	boolean isDownLoading  = false;
	public static final String RQuestURL = "url";
	public static final String RQuestFileName = "filename";
	public static final String RQuestAppNAme = "appname";
	public static final String download_dir = "/ljupdate";
	public static File updateDir=null;   
    public static File updateFile=null; 
	private String downURL;
	private String fileName;
	private String appName;

	/**
	 * View ids resolved once in onCreate and used by the listeners for every progress and
	 * completion update.
	 */
	int titleId, detailId, proId;

	@Override
	public void onCreate() {
		super.onCreate();
		titleId = ResourceUtils.getResID(this, "lj_download_title", "id");
		detailId = ResourceUtils.getResID(this, "lj_download_detail", "id");
		proId = ResourceUtils.getResID(this, "lj_download_progress", "id");
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// A sticky restart brings no download request, so the service just ends.
			stopSelf();
		} else if(!isDownLoading) {
			
			System.out.println("download onStartCommand");
			isDownLoading  = true;
			// A missing extra comes back as null, and string concatenation then puts the literal
			// text null into every path derived from fileName.
			downURL =  intent.getStringExtra(RQuestURL);
			fileName =  intent.getStringExtra(RQuestFileName);
			appName =  intent.getStringExtra(RQuestAppNAme);
			createNotification();
			// Creates the directory and an empty file before DownLoadFileUtil is given the same
			// directory and name.
			createFile(fileName);
			downLoadFileUtil = new DownLoadFileUtil(
					downURL, UpdateService.this,Environment.getExternalStorageDirectory()+"//ljupdate", fileName);
			downLoadFileUtil.setListener(new DownLoadFileUtil.DownLoadFileListener() {

				@Override
				public void downLoadLength(int length) {
					// Only increases are drawn: with a stored previous value of 40, a callback of
					// 40 or 39 returns here, while 41 redraws the bar and stores 41 for the next
					// comparison.
					if (length <= downLoadFileUtil.getBeforeDownLength()) {
						System.err.println("返回length："+length);
						return;
					}
						mRemoteViews.setTextViewText(titleId, appName);
						// The value is shown as a percentage against a progress bar whose maximum
						// is 100.
						mRemoteViews.setTextViewText(detailId, "已下载" + length
								+ "%");
						mRemoteViews.setProgressBar(proId, 100, length,
								false);
						mNotification.contentView = mRemoteViews;
						mNotificationManager.notify(NOTIFICATIONID, mNotification);
						downLoadFileUtil.setBeforeDownLength(length);
				}
			});
			downLoadFileUtil.setSuccessListener(new DownLoadFileUtil.SuccessListener() {
				
				@Override
				public void onSuccess(boolean isSuccess) {
					System.out.println("onSuccess 11 dfcdcdcd");
					if (isSuccess) {
						System.out.println("onSuccess 22 dfcdcdcd");
						isDownLoading  = false;
			            // The installer gets a file Uri built from getFilePath, which is the
			            // location createFile prepared.
			            String filePath = getFilePath(fileName);
			            System.out.println("pathname---" + filePath);
						Uri uri = Uri.fromFile(new File(filePath));
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW);
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// service rather than from an activity.
						installIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						mPendingIntent = PendingIntent.getActivity(
								UpdateService.this, 0,
								installIntent, 0);
						mRemoteViews.setTextViewText(titleId, fileName);
						mRemoteViews.setTextViewText(detailId, "下载成功，点击安装");
						mNotification.contentIntent = mPendingIntent;
						mNotificationManager.notify(NOTIFICATIONID,
								mNotification);
						mNotificationManager.cancel(NOTIFICATIONID);
						startActivity(installIntent);
						stopSelf();
					} else {
						// On failure the notification is removed and the service stops without
						// deleting the file createFile made.
						isDownLoading  = false;
						mNotificationManager.cancel(NOTIFICATIONID);
						stopSelf();
					}
				}
			});
			downLoadFileUtil.startDownLoad();
			
		}
		
		return super.onStartCommand(intent, flags, startId);

    }
	
	

	/**
	 * Posts the initial notification at 0 percent under NOTIFICATIONID; later progress updates
	 * replace it, and the success or failure path cancels it.
	 */
	public void createNotification() {
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.tickerText = "开始下载";
		mRemoteViews = new RemoteViews(getPackageName(), ResourceUtils.getResID(this, "zenranex_notification", "layout"));
		mRemoteViews.setTextViewText(ResourceUtils.getResID(this, "lj_download_title", "id"), appName);
		mRemoteViews.setTextViewText(ResourceUtils.getResID(this, "lj_download_detail", "id"), "已下载0%");
		mRemoteViews.setProgressBar(ResourceUtils.getResID(this, "lj_download_progress", "id"), 100, 0, false);

		mNotification.contentView = mRemoteViews;
		mPendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
				new Intent(), 0);
		mNotification.contentIntent = mPendingIntent;
		mNotificationManager.notify(NOTIFICATIONID, mNotification);

	}

	/** 
     * 检查SD卡是否已挂载 
     */  
    public static boolean checkWritable(){  
        String sDStateString = Environment.getExternalStorageState();  
        // Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
        return Environment.MEDIA_MOUNTED.equals(sDStateString);  
    }
    
    /** 
     * 在SD卡上创建下载目录和APK文件 
     */  
    public static void createFile(String filename){  
         // When storage is not writable nothing is created, and updateDir and updateFile keep
         // their previous values.
         if(checkWritable()){  
              // java.io.File collapses the doubled separator, so this names the same ljupdate
              // directory as getFilePath.
              updateDir = new File(Environment.getExternalStorageDirectory()+"//ljupdate");
              System.out.println("---updateDir--"+Environment.getExternalStorageDirectory()+"//ljupdate");
              updateFile=new File(updateDir+"/"+filename+".apk");
              System.out.println("-updatefile--" + updateDir+"/"+filename+".apk");
              if(!updateDir.exists()){
                   updateDir.mkdirs();
              }  
              // An existing file is left as it is, and a failure to create it is only printed;
              // onStartCommand still goes on to start the download.
              if(!updateFile.exists()){  
                   try {
					updateFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}  
              }  
         }  
    }
    
    /**
     * 删除SD卡中下载的APK
     */
    public static void deleteDragon(String filename) {
		// Any exception and a false result from delete are both ignored, so callers cannot tell
		// whether the file was removed.
		try {
			String ExtensionPath  =  Environment.getExternalStorageDirectory()+"/ljupdate/"+ filename +".apk";
			File file = new File(ExtensionPath);
			if (file.exists()) {
				file.delete();
			} 
		} catch (Exception e) {
			
		} 
	}
    
    /**
     * Example: filename game gives the external storage directory followed by /ljupdate/game.apk.
     */
    public static String  getFilePath(String filename) {
    	return Environment.getExternalStorageDirectory()+"/ljupdate/"+ filename +".apk";
    }
	
	

}
