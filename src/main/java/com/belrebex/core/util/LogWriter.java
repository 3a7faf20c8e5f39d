/*
 * Writes tagged messages to logcat and appends them to date-stamped text files in a fixed
 * directory, each path gated by a switch read from preferences when the class loads. Debug-level
 * calls go through writeLog into the general log file. logLogin uses a separate login file and its
 * own switch. File writes are posted to one lazily started HandlerThread, so callers never block
 * on disk, and lines are appended in the order they were posted.
 */
package com.belrebex.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	/**
	 * Both switches are read once in the static block; a later change to the preference takes
	 * effect only if these fields are set directly.
	 */
	public static boolean logSwitch;
	public static boolean loginLogSwitch;
	public static boolean debugMode;
	private static boolean fileLogging = true;
	/**
	 * With 'v', every level passes the checks in writeLog and is logged at its own level.
	 */
	private static char logLevel = 'v';
	private static String logDirectory = "/sdcard/appLog";
	private static int maxLogLevel = 7;

	private static String logFileName = "Log.txt";
	private static String loginLogFileName = "login.txt";
	private static String searchLogFileName = "search.txt";
	
	private static HandlerThread logThread;
	private static Handler logHandler;
	private static SimpleDateFormat timeFormat;
	private static SimpleDateFormat dateFormat;
	
	static {
		// Each file name gets a fixed package prefix. appendToFile later puts the yyyy-MM-dd day
		// in front, giving one file per day for each kind of log.
		logFileName = "com.belrebex.base" + "_" +logFileName;
		loginLogFileName = "com.belrebex.base" + "_" +loginLogFileName;
		
		logSwitch = PreferenceStore.getInstance().getBoolean("log_switch", false);
		loginLogSwitch = PreferenceStore.getInstance().getBoolean("login_log_switch", false);
		
		File logDirFile = new File(logDirectory);
		if(!logDirFile.exists()) {
			logDirFile.mkdirs();
		}
		
		// These formatters are used only inside runnables on the single log thread, so they are
		// never shared between threads.
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	/**
	 * synchronized so that concurrent first calls create only one thread. The Handler is bound to
	 * that thread's Looper, so every posted write runs there in posting order.
	 */
	private static synchronized void startLogThread() {
		if(logThread == null) {
			logThread = new HandlerThread("log-thread");
			logThread.start(); // continue execution in parallel.
			logHandler = new Handler(logThread.getLooper());
		}
	}

	/**
	 * Appends the throwable's stack trace after the message, separated by CRLF, and logs the
	 * result at 'd'. object and throwable must be non-null, since both are dereferenced.
	 */
	public static void logWithStackTrace(String tag,Object object,Throwable throwable){
		String msg = object.toString();
		StringWriter sw = new StringWriter(256);
		throwable.printStackTrace(new PrintWriter(sw));

		StringBuilder sb = new StringBuilder();
		sb.append(msg);
		sb.append("\r\n");
		sb.append(sw.toString());

		writeLog(tag,sb.toString(),'d');
	}

	public static void logPedometer(Object object){
		String msg = object.toString();

		writeLog("PEDOMETER",msg,'d');
	}
	
	public static void logDebug(String tag, String msg) {
		writeLog(tag, msg, 'd');
	}
	
	private static void writeLog(String tag, String msg, char level) {
		// When the switch is off, nothing reaches either logcat or the file.
		if(!logSwitch) {
			return;
		}
		
		// Each branch needs a matching logLevel or 'v'; a level with no match falls through to
		// Log.v. For example, with logLevel 'd', a 'w' call prints via Log.v, while an 'i' call
		// prints via Log.i.
		if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
			Log.e(tag, msg);
		} else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
			Log.w(tag, msg);
		} else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
			Log.d(tag, msg);
		} else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
			Log.i(tag, msg);
		} else {
			Log.v(tag, msg);
		}

		if (!fileLogging || !logSwitch) {
			return;
		}
		
		// The file line always records the requested level letter, even when logcat used Log.v.
		appendToFile(logFileName, String.valueOf(level), tag, msg);
	}

	/**
	 * Independent of logSwitch: only loginLogSwitch gates this path, and it always logs at info.
	 */
	public static void logLogin(String tag, String msg) {
		if (!loginLogSwitch) {
			return;
		}
		
		Log.i(tag, msg);
		appendToFile(loginLogFileName, "i", tag, msg);
	}
	
	/**
	 * 在日志线程中把一行内容追加到当天的日志文件
	 */
	private static void appendToFile(String fileName, String level, String tag, String message) {
		// Started on demand, so no thread exists until the first file write.
		startLogThread();
		logHandler.post(new Runnable() {
			@Override
			public void run() {
				// The timestamp is taken when the runnable runs on the log thread, not when the
				// log call was made.
				Date currentDate = new Date();
				String date = dateFormat.format(currentDate);
				String time = timeFormat.format(currentDate);
				String content = time + "    " + level + "    " + tag + "    " + message;
				
				// The name begins with the current day, so writes after midnight go to a new file.
				// The FileWriter opens in append mode and creates the file if it is absent.
				File file = new File(logDirectory, date + fileName);
				FileWriter fWriter = null;
				try {
					fWriter = new FileWriter(file, true);
					BufferedWriter bWriter = new BufferedWriter(fWriter);
					bWriter.write(content);
					bWriter.newLine(); // 换行时，需要调用newLine()
					
					bWriter.close(); // 记得关闭流
					fWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// A second close is harmless after a normal close, and it releases the handle
					// when write threw.
					if (fWriter != null) {
						try {
							fWriter.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		});
	}
}
