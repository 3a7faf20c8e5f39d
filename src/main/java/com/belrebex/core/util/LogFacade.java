/*
 * Sets up the Logger library and offers static shortcuts that tag each message and forward it to
 * Logger; logException goes to LogWriter instead. initLogger must run before the shortcuts produce
 * output. It registers two adapters: a console adapter that rejects everything, and a CSV disk
 * adapter that accepts only verbose messages, plus assert messages while the log_switch preference
 * is on. It also switches on greenDAO's SQL and value logging flags.
 */
package com.belrebex.core.util;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import org.greenrobot.greendao.query.QueryBuilder;

public class LogFacade {
	
	static class CustomLogFilter extends DiskLogAdapter {
		protected CustomLogFilter(CsvFormatStrategy formatStrategy) {
			super(formatStrategy);
		}

		@Override
		public boolean isLoggable(int level, String clazz) {
			// Only two levels pass: ASSERT (logFatal's wtf) while log_switch is true, and VERBOSE
			// always. Debug, info, warn and error are dropped here, so logError writes nothing
			// through this adapter.
			if(level == Log.ASSERT && PreferenceStore.getInstance().getBoolean("log_switch", false)) return true;
            if(level == Log.VERBOSE) return true;
            return false;
		}
	}
	
	static class CustomGreenDaoLogFilter extends AndroidLogAdapter {
		protected CustomGreenDaoLogFilter(PrettyFormatStrategy formatStrategy) {
			super(formatStrategy);
		}
		
		@Override
		public boolean isLoggable(int level, String tag) {
			// Rejects every level, so nothing sent through this adapter reaches logcat.
			return false;
		}
	}
	
	public static void initLogger() {
		PrettyFormatStrategy greenDaoFormatConfig = PrettyFormatStrategy.newBuilder().methodCount(1).tag("Uban").build();
		CustomGreenDaoLogFilter greenDaoLogFilter = new CustomGreenDaoLogFilter(greenDaoFormatConfig);
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
		
		CsvFormatStrategy csvFormatConfig = CsvFormatStrategy.newBuilder().tag("Uban").build();
		CustomLogFilter customLogFilter = new CustomLogFilter(csvFormatConfig);
		
		// Each call to initLogger adds both adapters again, so it should run only once. Every
		// message is offered to each adapter, and each writes it only if its isLoggable accepts
		// it.
		Logger.addLogAdapter(greenDaoLogFilter);
		Logger.addLogAdapter(customLogFilter);
	}
	
	public static void logDebug(String tag, String msg) {
		Logger.t(tag).d(msg);
	}
	
	public static void logDebugFormat(String tag, String msg, Object...args) {
		Logger.t(tag).d(msg, args);
	}

	public static void logError(String tag, String msg, Throwable throwable) {
		Logger.t(tag).e(throwable, msg);
	}

	public static void logInfo(String tag, String msg) {
		Logger.t(tag).i(msg);
	}
	
	public static void logInfoFormat(String tag, String msg, Object...args) {
		Logger.t(tag).i(msg, args);
	}

	public static void logException(String tag, String msg, Throwable throwable) {
		LogWriter.logWithStackTrace(tag, msg, throwable);
	}

	public static void logWarn(String tag, String msg) {
		Logger.t(tag).w(msg);
	}
	
	public static void logVerbose(String tag, String msg) {
		Logger.t(tag).v(msg);
	}
	
	public static void logFatal(String tag, String msg) {
		Logger.t(tag).wtf(msg);
	}
}
