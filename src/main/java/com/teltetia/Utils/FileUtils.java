package com.teltetia.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Writes the whole stream to path, making its parent folders. The stream is left open.
	 */
	public static boolean saveFile(InputStream in, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Renames from to to, replacing an existing target. */
	public static boolean changeFileName(String from, String to) {
		File target = new File(to);
		if (target.exists() && !target.delete()) {
			return false;
		}
		return new File(from).renameTo(target);
	}
}
