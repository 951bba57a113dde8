package com.obderen.pub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件处理: 判断文件是否存在、删除文件、把文件读成字节(录音上传前转 Base64 用)
 */
public class Deal_Files {

	public boolean fileIsExists(String path) {
		// isFile is false for directories as well as for missing paths.
		return new File(path).isFile();
	}

	public boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false without deleting when the path is not a regular file.
		return file.isFile() && file.delete();
	}

	// 文件不在时抛 FileNotFoundException;读到一半出错时返回已读到的部分
	public byte[] readInputStream(String path) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// read returns -1 only at end of stream. Each chunk writes just the len bytes that
			// were read.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out.toByteArray();
	}
}
