/*
 * Writes log records to one file per logger name and per day, under the external cache's logs
 * directory, and can also echo them to the application logger. getInstance keeps one FileLogger
 * per name in a static map. log writes an urgent record on the calling thread and queues every
 * other record on a single-worker executor. doLog switches to a new file when the calendar day
 * changes and opens the writer lazily through initWriter. The writer, the current day and the init
 * flag are plain fields used both by the worker thread and by urgent callers.
 */
package com.garbenor.core;

import android.annotation.SuppressLint;

import com.garbenor.utils.DateUtils;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogger {

    /**
     * One log entry holds either raw bytes or a message, with an optional stack trace; an urgent
     * entry skips the executor.
     */
    public static class Record {

        byte[] bytes;
        String message;
        StackTraceElement[] stackTrack;
        boolean urgent;

        /**
         * Copies count bytes from offset, so later changes to the caller's buffer don't alter the
         * entry; doLog writes these bytes on their own line in place of the message.
         */
        public Record(byte[] buffer, int offset, int count) {
            this.bytes = new byte[count];
            System.arraycopy(buffer, offset, this.bytes, 0, count);
        }

        public Record(String message) {
            this.message = message;
        }

        /**
         * The empty message means only the stack frames follow the timestamp.
         */
        public Record(StackTraceElement[] stackTrace) {
            this.message = "";
            this.stackTrack = stackTrace;
        }

        public Record(Throwable throwable) {
            this.message = throwable.getMessage();
            this.stackTrack = throwable.getStackTrace();
        }

        /**
         * Captures the current call stack; doLog skips frames whose method is named
         * setPrintCallStack, so this method's own frame is not written.
         */
        public Record setPrintCallStack() {
            this.stackTrack = new Throwable().getStackTrace();
            return this;
        }

        /**
         * Makes log write the record on the caller's thread instead of queueing it.
         */
        public Record setUrgent() {
            this.urgent = true;
            return this;
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    private static SimpleDateFormat dfFile = new SimpleDateFormat("y-M-d");
    /**
     * One logger per file name, filled by getInstance under the class lock.
     */
    private static HashMap<String, FileLogger> mapNameToLogger = new HashMap();
    private BufferedWriter mBw;
    private String mFileName;
    private boolean mLogcat;
    /**
     * Its calendar day selects the current file; doLog replaces it when the day changes.
     */
    private long mDayTime;
    /**
     * initWriter clears this flag before it tries to open the file, so a failed open is not
     * retried until the next day change sets it again.
     */
    private boolean mNeedInit = true;
    /**
     * If a logger's directory holds more entries than this, one old file is deleted when the
     * writer opens.
     */
    private int mMaxFileNum = 30;
    private ExecutorService mSingleThreadPoolExecutor;

    private FileLogger(String fileName) {
        this.mFileName = fileName;
        this.mDayTime = XApplication.getFixSystemTime();
        initLogHandler();
    }

    public static synchronized FileLogger getInstance(String fileName) {
        FileLogger logger = mapNameToLogger.get(fileName);
        if (logger == null) {
            logger = new FileLogger(fileName);
            mapNameToLogger.put(fileName, logger);
        }
        return logger;
    }

    public static String getFilePath(String fileName) {
        return getFilePath(fileName, XApplication.getFixSystemTime());
    }

    /**
     * Splits off the extension only when the last dot is past index 0. For example, "app.txt"
     * gives logs/app/app-<date>.txt and "app" gives logs/app/app-<date>.log. A leading dot is not
     * treated as an extension, so ".cfg" gives logs/.cfg/.cfg-<date>.log.
     */
    public static String getFilePath(String fileName, long dayTime) {
        String fileExt = ".log";
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            fileExt = fileName.substring(index);
            fileName = fileName.substring(0, index);
        }
        String date;
        // SimpleDateFormat is not thread-safe
        synchronized (dfFile) {
            date = dfFile.format(new Date(dayTime));
        }
        return SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator + "logs" + File.separator + fileName + File.separator + fileName + "-" + date + fileExt;
    }

    public FileLogger setLogcat(boolean logcat) {
        this.mLogcat = logcat;
        return this;
    }

    public FileLogger setMaxFileNum(int maxFileNum) {
        this.mMaxFileNum = maxFileNum;
        return this;
    }

    /**
     * Runs only when there is no writer and a reopen is flagged. It ensures the directory exists,
     * prunes old files and then opens the day's file.
     */
    private void initWriter() {
        if (this.mBw == null && this.mNeedInit) {
            this.mNeedInit = false;
            String filePath = getFilePath(this.mFileName, this.mDayTime);
            if (FileHelper.checkOrCreateDirectory(filePath)) {
                File[] subFiles = new File(filePath).getParentFile().listFiles();
                // Only the single least recently modified entry is deleted per open; with the
                // default 30 and 31 entries present, the directory drops to 30 before the day's
                // file is opened.
                if (subFiles != null && subFiles.length > this.mMaxFileNum) {
                    File minModifyFile = null;
                    long minModify = Long.MAX_VALUE;
                    for (File subFile : subFiles) {
                        if (subFile.lastModified() < minModify) {
                            minModify = subFile.lastModified();
                            minModifyFile = subFile;
                        }
                    }
                    if (minModifyFile != null) {
                        minModifyFile.delete();
                    }
                }
                try {
                    // Append mode keeps earlier entries when the same day's file is opened again,
                    // for example by a new FileLogger instance.
                    this.mBw = new BufferedWriter(new FileWriter(filePath, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initLogHandler() {
        // Core size 0, a maximum of 1 and an unbounded queue mean the queue never fills, so at
        // most one worker runs and queued records are written in submission order. An idle worker
        // ends after 60 seconds.
        this.mSingleThreadPoolExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    public void log(String format, Object... args) {
        // A call with no extra arguments passes an empty array, not null, so String.format still
        // runs; only an explicit null array logs the format text unchanged.
        log(args == null ? format : String.format(format, args));
    }

    public void log(String msg) {
        log(new Record(msg));
    }

    /**
     * An urgent record is written at once and can land ahead of records still waiting in the
     * queue.
     */
    public void log(final Record record) {
        if (record.urgent) {
            doLog(record);
        } else {
            this.mSingleThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doLog(record);
                }
            });
        }
    }

    private void doLog(Record record) {
        // The echo goes out before the file write and does not depend on whether that write
        // succeeds.
        if (this.mLogcat) {
            XApplication.getLogger().info(record.message);
            if (record.stackTrack != null) {
                for (StackTraceElement element : record.stackTrack) {
                    System.out.println(element.toString());
                }
            }
        }
        try {
            long time = XApplication.getFixSystemTime();
            // Day rollover: the old writer is closed and a reopen is flagged, so initWriter builds
            // the path from the new day.
            if (!DateUtils.isDateDayEqual(time, this.mDayTime)) {
                this.mDayTime = time;
                this.mNeedInit = true;
                if (this.mBw != null) {
                    try {
                        this.mBw.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        this.mBw = null;
                    }
                }
            }
            initWriter();
            if (this.mBw != null) {
                this.mBw.newLine();
                // Each entry starts on a new line with a timestamp and a colon; raw bytes start on
                // the following line and are decoded with the platform default charset.
                this.mBw.write(LoggerSystemOutHandler.df.format(new Date()) + ":");
                if (record.bytes == null) {
                    if (record.message != null) {
                        this.mBw.write(record.message);
                    }
                } else {
                    this.mBw.newLine();
                    this.mBw.write(new String(record.bytes));
                }
                if (record.stackTrack != null) {
                    for (StackTraceElement ste : record.stackTrack) {
                        if (!"setPrintCallStack".equals(ste.getMethodName())) {
                            this.mBw.newLine();
                            this.mBw.append(ste.getClassName());
                            this.mBw.append('.');
                            this.mBw.append(ste.getMethodName());
                            if (ste.isNativeMethod()) {
                                this.mBw.append("(Native Method)");
                            } else {
                                String fName = ste.getFileName();
                                if (fName == null) {
                                    this.mBw.append("(Unknown Source)");
                                } else {
                                    int lineNum = ste.getLineNumber();
                                    this.mBw.append('(');
                                    this.mBw.append(fName);
                                    // A negative line number is left out, giving
                                    // Class.method(File.java).
                                    if (lineNum >= 0) {
                                        this.mBw.append(':');
                                        this.mBw.append(String.valueOf(lineNum));
                                    }
                                    this.mBw.append(')');
                                }
                            }
                        }
                    }
                    this.mBw.newLine();
                }
                // Flushing after every record puts each entry in the file before the next one is
                // handled.
                this.mBw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The writer is dropped only when the file no longer exists; because mNeedInit is
            // already false, initWriter opens a new file only after the next day change.
            if (!FileHelper.isFileExists(getFilePath(this.mFileName, this.mDayTime))) {
                this.mBw = null;
            }
        }
    }
}
