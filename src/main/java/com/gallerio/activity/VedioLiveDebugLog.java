/*
 * Appends timestamped lines to a per-day text file under external storage, keeping one writer open
 * in static state shared by all callers. The day's file name is recomputed at most once a minute,
 * and the writer is reopened when the name changes. Each time a file is opened, old day
 * directories are pruned.
 */
package com.gallerio.activity;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class VedioLiveDebugLog {

	private static BufferedWriter writer;
	private static File dir = null;
	
	/**
	 * Each day gets a yy-MM-dd subdirectory holding log_MM-dd.txt.
	 */
	public static String debugparentpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xbcx/duijiang";
	
	/**
	 * Starting at 0 forces a name check on the first call.
	 */
	private static long checkfiletime = 0;
	private static String currentName;
	
	public static void write(String context){
		try {
			long current = System.currentTimeMillis();
			String curname = "";
			Date nowDate = new Date();
			// Within a minute of the last check the current writer is reused, even across a day
			// change.
			if(current - checkfiletime > 60 * 1000){
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
				String logfilename = sdf1.format(nowDate);
				
				SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd");
				String logdirname = sdf2.format(nowDate);

				curname = debugparentpath + "/" + logdirname +"/log_" + logfilename + ".txt";
				// A new day name closes the old writer so the block below opens the new file.
				if(!curname.equals(currentName)){
					try {
						writer.flush();
						writer.close();
					}catch (Exception e) {
					}
					writer = null;
				}
				checkfiletime = current;
			}
			
			if(writer == null){
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
				String logfilename = sdf1.format(nowDate);
				
				SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd");
				String logdirname = sdf2.format(nowDate);
				
				// curname is still empty when the minute check was skipped, so it is computed
				// here.
				if(TextUtils.isEmpty(curname)){
					curname = debugparentpath + "/" + logdirname +"/log_" + logfilename + ".txt";
					checkfiletime = current;
				}
				dir = new File(curname);
				if(!dir.getParentFile().exists()){
					dir.getParentFile().mkdirs();
				}
				// Opens in append mode with GBK encoding, so reopening keeps earlier lines.
				OutputStreamWriter sw = new OutputStreamWriter(new FileOutputStream(dir, true),"gbk");
				writer = new BufferedWriter(sw);
				currentName = curname;
				// Pruning runs only when a file is opened, not on every line.
				deleteWeekLOG();
			}else if(dir == null || !dir.exists()){
				writer = null;
				write(context);
				return;
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
			String s = sdf.format(nowDate);
			
			writer.write(s + "-" + context);
			writer.write("\n");
			// Flushing each line puts it on disk even if the process dies later.
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Nulling the writer makes the next call reopen the file.
			writer = null;
		}
	}

	// Keeps only the 7 most recently modified day directories.
	private static void deleteWeekLOG() {
		File file = new File(debugparentpath);
		File[] listFiles = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		if (listFiles != null) {
			Arrays.sort(listFiles, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					// Sorts oldest first, so with 9 directories the first 2 are deleted.
					return f1.lastModified() > f2.lastModified() ? 1 : -1;
				}
			});
			int len = listFiles.length;
			int i = 0;
			while (len > 7) {
				deleteFile(listFiles[i].getAbsolutePath());
				len--;
				i++;
			}
		}
	}

	public static void deleteFile(String path) {
		// Deletes children depth-first before the directory itself; a plain file has no children
		// and is deleted directly.
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
	
}
