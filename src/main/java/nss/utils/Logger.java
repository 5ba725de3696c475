/*
 * Log-level constants from 0 (sensitive) to 4 (error), and a native method that writes one log
 * line at a given level.
 */
package nss.utils;

public class Logger {
	public static final int LS_SENSITIVE = 0;
	
	public static final int LS_VERBOSE = 1;
	
	public static final int LS_INFO = 2;
	
	public static final int LS_WARNING = 3;
	
	public static final int LS_ERROR = 4;
	
	public static native void OutputLog(int iLogLevel, String szLog);
}
