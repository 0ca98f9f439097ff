/*
 * Downloads a file from a URL into a directory as an .apk file on an AsyncTask, reporting progress
 * and the outcome through optional listeners. Set the path, name and listeners first, then call
 * startDownLoad. The background step streams the body in 1 KB chunks and publishes a percentage
 * after each read. onPostExecute then turns the result code into onSuccess(true) or
 * onSuccess(false) on the UI thread.
 */
package com.zenranex.sdk.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFileUtil {

	private  String stringUrl ;
	private  Context context ;
	private final int DOWNLOAD_SUCCESS = 0; 
	private final int DOWNLOAD_FAILE = 1; 
	private String apkFileName ;
	private String filePath ;
	private DownLoadFile downLoadFile;
	private DownLoadFileListener mloadFileListener ;
	private SuccessListener successListener ;
	private int beforeDownLength ;
	
	public DownLoadFileUtil( String urlString , Context context , String filePath , String apkFileName) {
		this.context = context ;
		this.stringUrl = urlString ;
		// The .apk suffix is added here and in setAPKfileName, so callers pass the bare name;
		// passing "game" gives game.apk.
		this.apkFileName = apkFileName+".apk" ;
		this.filePath = filePath;
		System.out.println("--DownLoadFileUtil--"+this.stringUrl+";"+this.filePath+";"+apkFileName);
	}
	
	public int getBeforeDownLength() {
		return beforeDownLength;
	}

	public void setBeforeDownLength(int beforeDownLength) {
		this.beforeDownLength = beforeDownLength;
	}
	
	public void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}

	public interface SuccessListener {
		public void onSuccess(boolean isSuccess) ;
	}
	
	public void setListener(DownLoadFileListener loadFileListener){
		this.mloadFileListener = loadFileListener ;
	}
	
	public void startDownLoad(){
		downLoadFile = new DownLoadFile();
		downLoadFile.execute("start") ;
	}
	
	public void setFilePath(String filePath){
		this.filePath = filePath ;
	}
	
	public void setAPKfileName(String fileName){
		this.apkFileName = fileName +".apk" ;
	}
	
	/**
	 * Only clears the task's run flag. The loop notices it after its current chunk, and the result
	 * is a failure unless the file was already complete.
	 */
	public void stopDownLoad(){
		downLoadFile.stop();
	}
	
	public interface DownLoadFileListener {
		public void downLoadLength( int downLoadNumber ) ;
	}
	
	class DownLoadFile extends AsyncTask<String, Integer, Integer>{

		private int fileLength;
		private boolean run ;
		public void stop(){
			this.run = false ;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before doInBackground starts, so the loop runs until it is stopped or finished.
			run = true ;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch(result){
				case DOWNLOAD_SUCCESS:  
					if(successListener != null){
						successListener.onSuccess(true);					
					}
					break;
				case DOWNLOAD_FAILE: 
					if(successListener != null){
						successListener.onSuccess(false); 
					}
					break;
			}
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if( mloadFileListener != null)
			    mloadFileListener.downLoadLength(values[0]) ;
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer back = DOWNLOAD_FAILE ;
			try {
				URL url = new URL(stringUrl);
				URLConnection urlConnection = url.openConnection(); 
				urlConnection.setConnectTimeout(4000) ;
				// Is -1 when the server sends no length, which turns off percentage progress and
				// makes the count check in the loop never match.
				fileLength = urlConnection.getContentLength(); 
				InputStream is = urlConnection.getInputStream();    
				File file = new File(filePath ); 
				if (!file.exists()){
					file.mkdirs();
				}
				File apkFile=new File(filePath, apkFileName) ; 
				FileOutputStream fos = new FileOutputStream(apkFile);
			    int count = 0;
			    byte[]buf = new byte[1024];
				int numread = 0 ;
			    while(true){
			    	numread = is.read(buf) ;
			    	// end of stream: the whole file when no length was sent (-1), else cut short
			    	if (numread == -1){
			    		break;
			    	}
			    	count += numread;
			    	// Float division avoids integer truncation to zero: 512 of 2048 bytes gives
			    	// 0.25 times 100, so 25.
			    	int progress = fileLength > 0 ? (int)((float)count/fileLength*100) : 0;
			    	publishProgress(progress);
			    	// Progress is published before the chunk is written, so a listener may see a
			    	// value slightly ahead of the bytes on disk.
			    	fos.write(buf,0,numread);
			    	if (count == fileLength ){
			    		this.run = false ;
			    		break;
			    	}
			    	if(!run){
			    		break ;
			    	}
			    }
		        if(fos != null){
		        	fos.close();
		        }
		        if(is != null){
		        	is.close();
		        }
		        // Success needs either every announced byte or, with no length sent, a read to the
		        // end of the stream; a stop or an IOException leaves DOWNLOAD_FAILE.
		        if(fileLength == count || (fileLength < 0 && numread == -1)){
		        	back = DOWNLOAD_SUCCESS ;
		        }
			} catch (IOException e) {
				e.printStackTrace();
			}
			return back ;
		}
	}
}
