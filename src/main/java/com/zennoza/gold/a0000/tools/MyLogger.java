/*
 * Writes to android.util.Log, adding caller details found on the current thread's stack.
 * getFunctionName skips native frames, Thread frames and this class's own frames, then formats the
 * first frame left as thread, file, line and method. It also stores that frame's file name, which
 * getTagName then reads, so each log call must run getFunctionName first. yLog gives one shared
 * instance, and getLogger keeps one instance per name in a Hashtable.
 */
package com.zennoza.gold.a0000.tools;

import android.util.Log;

import java.util.Hashtable;

public class MyLogger {
	private static final boolean logFlag = true;
	private static final int logLevel = 2;// 本程序设置的Log等级
	public static final String tag = "demoapp";
	private static final String HT = "@ 示例 @";
	private String fileName;

	private static MyLogger ylog;

	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

	private String mClassName;

	private MyLogger(String className) {
		this.mClassName = className;
	}

	private String getFunctionName() {//获取信息
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}

			fileName = st.getFileName();
			return mClassName + " - [ " + Thread.currentThread().getName()// 线程名
					+ ": " + st.getFileName()// 文件名
					+ ":" + st.getLineNumber()// 行号
					+ " " + st.getMethodName()// 方法名
					+ " ]";
		}

		return null;
	}

	private static MyLogger getLogger(String sClass) {
		MyLogger mLoggerWrapper = sLoggerTable.get(sClass);
		if (mLoggerWrapper == null) {
			mLoggerWrapper = new MyLogger(sClass);
			sLoggerTable.put(sClass, mLoggerWrapper);
		}

		return mLoggerWrapper;
	}
	
	private String getTagName(){
		// ".java" is stripped from the name. Any name left non-empty becomes "demoapp", and an
		// empty one stays empty, so the tag is only ever one of those two.
		fileName = fileName == null ? "" : fileName.replace(".java", "");
		fileName = fileName.trim();
		// 非空文件名统一使用公共tag
		if(!"".equals(fileName)&&fileName != null){
			fileName = "demoapp";
		}
		return fileName;
	}

	public static MyLogger yLog() {
		if (ylog == null) {
			ylog = new MyLogger(HT);
		}
		return ylog;
	}

	// Log.v的调试信息
	public void v(Object msg) {
		String massager = getFunctionName();
		if (massager != null) {
			Log.v(getTagName(), massager + " ------ " + msg);
		} else {
			// This fallback runs when no caller frame was found. Here msg.toString() throws on a
			// null msg, while the other branch prints "null".
			Log.v(tag, " ------ " + msg.toString());
		}
	}

	// Log.d的调试信息
	public void d(Object msg) {
		String massager = getFunctionName();
		if (massager != null) {
			Log.d(getTagName(), massager + " ------ " + msg);
		} else {
			Log.d(tag, " ------ " + msg.toString());
		}
	}

	// Log.i的调试信息
	public void i(Object msg) {
		String massager = getFunctionName();
		if (massager != null) {
			Log.i(getTagName(), massager + " ------ " + msg);
		} else {
			Log.i(tag, " ------ " + msg.toString());
		}
	}

	// Log.w的调试信息
	public void w(Object msg) {
		String massager = getFunctionName();
		if (massager != null) {
			Log.w(getTagName(), massager + " ------ " + msg);
		} else {
			Log.w(tag, " ------ " + msg.toString());
		}
	}

	// Log.e的调试信息
	public void e(Object msg) {
		String massager = getFunctionName();
		if (massager != null) {
			Log.e(getTagName(), massager + " ------ " + msg);
		} else {
			Log.e(tag, " ------ " + msg.toString());
		}
	}

	public void e(Exception ex) {
		Log.e(tag, "error", ex);
	}

	public void e(String info, Throwable ex) {
		String massager = getFunctionName();

		// If no caller frame was found, massager is null and is joined into the text as "null".
		Log.e(
				tag,
				"{Thread:" + Thread.currentThread().getName() + "}["
						+ mClassName + massager + ":] " + info + "\n", ex);
	}


}
