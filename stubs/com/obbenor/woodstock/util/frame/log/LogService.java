// Stand-in for the workflow host: its log service.
package com.obbenor.woodstock.util.frame.log;

public class LogService {
	public static Logger getLogger(String name) {
		return new Logger();
	}
}
