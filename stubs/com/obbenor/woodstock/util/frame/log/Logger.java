// Stand-in for the workflow host: a logger that writes to standard error.
package com.obbenor.woodstock.util.frame.log;

public class Logger {
	public void logException(String message, Exception e) {
		System.err.println(message);
		e.printStackTrace();
	}
}
