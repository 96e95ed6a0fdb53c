/*
 * Appends timestamped lines to a GBK-encoded daily log file under external storage, reusing one
 * static writer across calls. At most once a minute it rebuilds the dated file name and closes the
 * writer if the name changed; a null writer is then reopened in append mode, creating the date
 * folder first. writeThrow turns an exception and its causes into one entry.
 */
package org.jivesoftware.smack;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {

	public static String debugparentpath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "applog/duijiang";

	public static boolean UseLog = true;

	private static BufferedWriter writer;
	private static File dir = null;
	private static long checkfiletime;
	private static String currentName;

	public static void write(String nMsg) {
		if (!UseLog) {
			return;
		}
		try {

			long curTime = System.currentTimeMillis();
			Date now = new Date();
			String debugString = "";
			// checkfiletime starts at 0, so the first call always takes this branch; a null writer
			// makes flush throw into the empty catch.
			if ((curTime - checkfiletime) > (1000 * 60)) {
				String sdf2 = new SimpleDateFormat("MM-dd").format(now);
				String sdf = new SimpleDateFormat("yy-MM-dd").format(now);
				debugString = debugparentpath + "/" + sdf + "/imlog_" + sdf2
						+ ".txt";
				if (!debugString.equals(currentName)) {
					try {
						writer.flush();
						writer.close();
					} catch (Exception e) {
					}
					writer = null;
				}
				checkfiletime = curTime;
			}

			if (writer == null) {
				String sdf2 = new SimpleDateFormat("MM-dd").format(now);
				String sdf = new SimpleDateFormat("yy-MM-dd").format(now);
				// Empty means the minute check was skipped on this call, so the file name is built
				// here.
				if (TextUtils.isEmpty(debugString)) {
					debugString = debugparentpath + "/" + sdf + "/imlog_"
							+ sdf2 + ".txt";
					checkfiletime = curTime;
				}
				dir = new File(debugString);
				File file = dir;
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				OutputStreamWriter out = new OutputStreamWriter(
						new FileOutputStream(dir, true), "gbk");
				writer = new BufferedWriter(out);
				currentName = debugString;
			} else if (dir == null || !dir.exists()) {
				writer = null;
				write(nMsg);
				return;
			}

			String sdf3 = new SimpleDateFormat("HH:mm:ss.SSS").format(now);
			writer.write(sdf3 + "-" + nMsg);
			writer.write("\n");
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so the next call opens a fresh writer.
			writer = null;
		}
	}

	public static void writeThrow(Exception e) {
		if (!UseLog) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		// Line breaks become CRLF in the stored trace.
		sb.append(sw.toString().replaceAll("\n", "\r\n"));
		write(sb.toString());
	}

}
