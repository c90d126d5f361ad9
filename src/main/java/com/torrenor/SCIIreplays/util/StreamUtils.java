/*
 * Reads an input stream to its end into memory and decodes it as UTF-8.
 */
package com.torrenor.SCIIreplays.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertToString(InputStream _in) throws IOException {
		// The finally block closes the stream in every case, also when a read or the decoding
		// throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = _in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			_in.close();
		}
	}
}
