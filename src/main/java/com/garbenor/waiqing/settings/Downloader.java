/*
 * Downloads one URL over HTTP into a file in a given directory, naming the file after the text
 * following the URL's last slash, and reports progress and outcome to an optional listener.
 * download() blocks the calling thread. It reads the Content-Length, moves the target file to a
 * ".td" temporary name, and streams the body into it in 1024-byte chunks. It renames the file back
 * only when the bytes written equal that length. stop() sets a flag that the read loop checks
 * before each chunk. setListener must be called before download() for any callback to arrive.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;

import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader {
	
    /**
     * Callbacks from download(): onDownloadSize gets the running byte total after each chunk,
     * onDownloadFinish gets the file path once on a complete download, and onHttpException gets
     * the failure otherwise.
     */
    public static interface DownloadProgressListener {
        public void onDownloadSize(int size);
        
        void onDownloadFinish(String path);
        
        void onHttpException(Exception e);
    }
    
    private static final String TAG ="Downloader";
    
    Context context;
    /**
     * Stays -1 until download() reads Content-Length, and also when the connection cannot be
     * opened or the server sends no length.
     */
    int fileSize = -1;
    
    DownloadProgressListener listener ;
    /**
     * download() repoints this at the ".td" file when the first rename succeeds, so afterwards it
     * may name the temporary file.
     */
    File mApkFile;
    String downloadUrl;
    private static final int BUFFER_SIZE = 1024;
    private boolean stop = false;
    public Downloader(Context c,String url,File dir,int count)
    {
    	context = c;
    	
       this.downloadUrl = url;
       mApkFile = new File(dir,getFileName());
    }
    
    
    private String getFileName()
    {    	
    	
    	return downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    }
    
    //下载文件
    public int download()
    {
    	int readLen = 0;
            URL url =null;
            String path = null;
            try {
			
            	url = new URL(downloadUrl);
			
				HttpURLConnection mHttpURLConnection;
				try {
					mHttpURLConnection = (HttpURLConnection) url.openConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
					mHttpURLConnection =null;
				}
				if (mHttpURLConnection != null) {
					fileSize = mHttpURLConnection.getContentLength();
				}
				// Also covers a failed openConnection, since fileSize is then still -1; it returns
				// before any file is touched.
				if(fileSize == -1){
					if(listener != null){
						listener.onHttpException(new IOException("fileSize -1"));
					}
					return -1;
				}
				WUtils.logd(TAG, "download::  fileSize->" + fileSize);
				
				InputStream inputStream = null;
				try {
					inputStream = mHttpURLConnection.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// For target app.apk the temporary file is app.apk.td in the same directory.
				String  tempFilePath = mApkFile.getAbsolutePath() +".td";
				WUtils.logd(TAG, "tempFilePath "+tempFilePath);
				
				File tempFile = new File(tempFilePath);
				// A leftover temporary file from an earlier run is removed so the rename below
				// moves onto a fresh name.
				if(tempFile.exists())
				{
					tempFile.delete();
				}
				
				// path is set only when this call creates the target file; if the file already
				// existed, path stays null, the final rename is skipped, and the finish path
				// reported is the current file.
				if(!mApkFile.exists())
				{
					try {
						mApkFile.createNewFile();
						path = mApkFile.getAbsolutePath();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// If the rename fails, mApkFile still names the target and the body is written
				// straight into it.
				boolean ret = mApkFile.renameTo(tempFile);
				if(ret)
				{
					mApkFile = tempFile;
				}
				
				WUtils.logd(TAG, "startdownload  rename to temp ret " +ret );
				
				FileOutputStream outStream = null;
				try {
					outStream = new FileOutputStream(mApkFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				byte[] buffer = new byte[BUFFER_SIZE];
				int len = 0;
				 
				try {
					if(inputStream != null && outStream != null){
						// Reads may return fewer than 1024 bytes: for a 2500-byte body, readLen
						// might go 1024, 2048, 2500, with one onDownloadSize call per chunk.
						while ((!this.stop) && ((len = inputStream.read(buffer,0,BUFFER_SIZE)) != -1)) {
							
							outStream.write(buffer, 0, len);
							
							readLen += len;
							
							if(listener!=null)
							{
								listener.onDownloadSize(readLen);
							}
							
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
					if(outStream != null){
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
				}
				
				mHttpURLConnection.disconnect();
				// Only a complete body is renamed back: with fileSize 2500 and a stop at 2048, the
				// data stays under the ".td" name.
				if(path != null && fileSize == readLen)
				{
					ret = (mApkFile.renameTo(new File(path)));
					WUtils.logd(TAG, "download finish and rename to official ret " +ret );
				}
				
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
			// Success needs a known length matched exactly by readLen. A bad URL leaves fileSize
			// at -1 and ends here as a failure.
			if(listener != null && fileSize != -1 && fileSize == readLen){
				if(path != null){
					if(new File(path).exists()){
						listener.onDownloadFinish(path);
					}else{
						listener.onDownloadFinish(mApkFile.getAbsolutePath());
					}
				}else{
					listener.onDownloadFinish(mApkFile.getAbsolutePath());
				}
			}else if(listener != null){
				listener.onHttpException(new Exception("download fail"));
			}
	        
		return readLen;
    }
    
    public void setListener(DownloadProgressListener l)
    {
    	listener = l;
    }
    
    public int getFileSize()
    {
    	return fileSize;
    }
    
    /**
     * The flag is never cleared, so a later download() on the same instance skips the read loop.
     */
    public void stop()
    {
    	this.stop = true;
    }
}
