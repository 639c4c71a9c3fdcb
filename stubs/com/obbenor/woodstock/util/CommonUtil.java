// Stand-in for the workflow host: its common constants.
package com.obbenor.woodstock.util;

public class CommonUtil {
	public static final String LINE_SEP = System.lineSeparator();
}
