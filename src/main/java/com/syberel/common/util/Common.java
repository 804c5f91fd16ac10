package com.syberel.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 通用工具
 */
public final class Common {

	/**
	 * 异常的堆栈信息
	 * 
	 * @param e
	 * @return 与 printStackTrace 相同的文字
	 */
	public static String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
