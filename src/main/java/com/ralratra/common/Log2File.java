/*
 * Appends timestamped error entries to a log file in a "log" folder under
 * SDCardHelper.getExtraFolder, through a single instance made on first use. error builds the line.
 * log opens the file in append mode for each entry, writes the line and a separator, then closes
 * it.
 */
package com.ralratra.common;

import com.ralratra.util.SDCardHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log2File {
	private static Log2File instance = null;
	
	private String filename = "bccapp.log";
	// 目录名
	private String dirname = "log";
	// 路径
	private File path = null;
	
	private Log2File(){
		
	}
	
	/**
	 * @title 通用的写入日志的方法
	 */
	private void log(String content) {
		getLogFilePath();
		
		try {
			File logfile = new File(path, filename);
	        if (!logfile.exists()) {               
	            logfile.createNewFile();
	        }
	        BufferedWriter out = new BufferedWriter(new FileWriter(logfile, true));
            out.append(content);               
            out.append("=================================\r\n");
            out.flush(); 
            out.close();
	    } catch (IOException e)
	    {
	          // Write failures are printed and dropped, so error never throws an IOException to
	          // its caller, such as the crash handler.
	          e.printStackTrace();
	    }
	}

	private void getLogFilePath() {
		
		// The folder is resolved once and cached. While getExtraFolder returns null, path stays
		// null and the lookup is retried on the next entry.
		if (path == null) {
			File rootpath = SDCardHelper.getExtraFolder();
			if (rootpath != null) {
				path = new File(rootpath.getAbsolutePath() + "/" + dirname);
				if (!path.exists()) {
					path.mkdir();
				}
			}
		}
	}

	private static String getDate() {
		// A new formatter is made on each call rather than shared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		return sdf.format(new Date());
	}

	
	/**
	 * @title 记录错误日志
	 * @param error
	 */
	public static void error(String error) {
		if (instance == null) {
			instance = new Log2File();
		}
		instance.log(getDate() + " error: " + error);
	}
	
}
