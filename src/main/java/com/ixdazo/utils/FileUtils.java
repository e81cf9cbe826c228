/*
 * Gives one lazily created shared instance with a check for whether a file exists.
 */
package com.ixdazo.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	private static FileUtils instance;

	public static synchronized FileUtils getInstance() {
		if (instance == null)
			instance = new FileUtils();
		return instance;
	}

	/** 路径非空且文件存在 */
	public boolean isExist(String path) {
		// Null and "" give false without touching the disk; a directory also counts as existing.
		return path != null && !path.equals("") && new File(path).exists();
	}
}
