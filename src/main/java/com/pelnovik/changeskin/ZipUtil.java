/*
 * Copies a zip stream to a file first and then unpacks that file entry by entry into a directory,
 * creating folders as needed.
 */
package com.pelnovik.changeskin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压皮肤包
 */
public class ZipUtil {

	/**
	 * 先把压缩包复制到 copyPath,再解压到 outDir
	 * @param in 压缩包数据
	 * @param copyPath 压缩包的复制位置
	 * @param outDir 解压目录
	 */
	public static void unZip(InputStream in, String copyPath, String outDir) throws IOException {
		File zipFile = new File(copyPath);
		// The parent is null when copyPath has no directory part, and then nothing is created.
		File parent = zipFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(zipFile);
		try {
			copy(in, out);
		} finally {
			out.close();
			in.close();
		}
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created for every file entry, because an archive may list a
				// file without a directory entry before it.
				file.getParentFile().mkdirs();
				OutputStream fout = new FileOutputStream(file);
				try {
					// copy reads zin until the current entry ends, then getNextEntry moves on to
					// the next one.
					copy(zin, fout);
				} finally {
					fout.close();
				}
			}
		} finally {
			zin.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
