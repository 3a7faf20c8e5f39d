package com.belrebex.core.util;

import android.util.Log;

import com.d.a.a_2;
import com.d.a.b_2;
import com.d.a.c_2;
import com.d.a.i;
import com.d.a.k;

import org.greenrobot.greendao.d.h;

public class LogFacade {
	
	static class CustomLogFilter extends c_2 {
		protected CustomLogFilter(b_2 mLogConfig) {
			super(mLogConfig);
		}

		@Override
		public boolean a(int level, String clazz) {
			if(level == Log.ASSERT && PreferenceStore.getInstance().getBoolean("log_switch", false)) return true;
            if(level == Log.VERBOSE) return true;
            return false;
		}
	}
	
	static class CustomGreenDaoLogFilter extends a_2 {
		protected CustomGreenDaoLogFilter(k mLogConfig) {
			super(mLogConfig);
		}
		
		@Override
		public boolean a(int level, String tag) {
			return false;
		}
	}
	
	public static void initLogger() {
		k greenDaoFormatConfig = k.a().a(1).a("Uban").a();
		CustomGreenDaoLogFilter greenDaoLogFilter = new CustomGreenDaoLogFilter(greenDaoFormatConfig);
		h.a = true;
		h.b = true;
		
		b_2 prettyConfig = b_2.a().a("Uban").a();
		CustomLogFilter customLogFilter = new CustomLogFilter(prettyConfig);
		
		i.a(greenDaoLogFilter);
		i.a(customLogFilter);
	}
	
	public static void logDebug(String tag, String msg) {
		i.a(tag).a((Object) msg);
	}
	
	public static void logDebugFormat(String tag, String msg, Object...args) {
		i.a(tag).c(msg, args);
	}

	public static void logError(String tag, String msg, Throwable throwable) {
		i.a(tag).a(throwable, msg);
	}

	public static void logInfo(String tag, String msg) {
		i.a(tag).a(msg, new Object[0]);
	}
	
	public static void logInfoFormat(String tag, String msg, Object...args) {
		i.a(tag).a(msg, args);
	}

	/**
	 * Routed through LogWriter, so output depends on LogWriter.logSwitch rather than on the
	 * filters above.
	 */
	public static void logException(String tag, String e, Throwable throwable) {
		LogWriter.logWithStackTrace(tag, e, throwable);
	}

	public static void logWarn(String tag, String msg) {
		i.a(tag).c(msg);
	}
	
	public static void logVerbose(String tag, String msg) {
		i.a(tag).b(msg);
	}
	
	public static void logFatal(String tag, String msg) {
		i.a(tag).d(msg);
	}
}
