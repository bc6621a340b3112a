/*
 * Pulls a path out of a binary file by skipping fixed and length-prefixed byte runs, then
 * collecting two zero-terminated strings into prefix and suffix. getPath joins them, isValidPath
 * checks the result, and isDirectoryPath asks the file system. readFile must run before the
 * others; until a prefix is read, getPath returns null. Read errors are printed and logged, not
 * thrown.
 */
package com.brabeza.timeline;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PathReader {

	private String prefix = null;
	private String suffix = null;

	private static boolean debug = false;
	/**
	 * Decoded once at class load; isValidPath prints the first two as debug messages and uses the
	 * third as the set of allowed leading characters.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 101;
				break;
			}

			// XOR with the same key undoes itself, so decoding an output again restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	public void readFile(String filepath) {

		// Logger.stopped is read once; when it is true the reading loops below end early.
		boolean flag = Logger.stopped;
		try (BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(filepath))) {

			int prefix = -1;
			int guard = 0;

			// Reads 77 bytes; the last one read is kept as the size of the block that follows.
			while (guard <= 76) {
				prefix = in.read();
				guard++;

				if (flag) {
					return;
				}

				if (flag) {
					break;
				}
			}

			int spec = prefix;

			if (prefix < 0) {
				return;
			}

			// skip the block whose size is given by the last byte read
			guard = 0;

			// Reads spec + 1 bytes, since guard runs from 0 to spec, then resets guard for the
			// next loop.
			while (true) {
				if (guard > spec) {
					guard = 0;
					break;
				}

				prefix = in.read();
				guard++;

				if (flag) {
					break;
				}
			}

			// Reads 21 more bytes; the last one becomes the running length that later reads count
			// down.
			while (guard <= 20) {
				prefix = in.read();
				guard++;

				if (flag) {
					return;
				}

				if (flag) {
					break;
				}
			}

			int length = prefix;

			if (prefix < 0) {
				return;
			}

			int i = 0;

			// Eight more reads, each counted against length; the eighth byte gives j, the number
			// of bytes to skip next.
			while (i < 8) {
				prefix = in.read();
				--length;
				i++;

				if (flag) {
					return;
				}

				if (flag) {
					break;
				}
			}

			int j = prefix;

			if (prefix < 0) {
				return;
			}

			int k = 0;

			// Skips j bytes; with j zero nothing is skipped and the byte j itself becomes the
			// first character of the prefix.
			while (k < j) {
				prefix = in.read();
				--length;
				k++;

				if (flag) {
					return;
				}

				if (flag) {
					break;
				}
			}

			// Collects bytes up to a zero or end of stream, doubling the buffer when full; trim
			// removes the zero padding in unused slots.
			byte[] buf = new byte[256];
			int loc = 0;
			buf[loc++] = (byte) prefix;

			do {
				prefix = in.read();

				if (prefix <= 0) {
					this.prefix = new String(buf);
					this.prefix = this.prefix.trim();

					break;
				}

				if (loc == buf.length) {
					buf = Arrays.copyOf(buf, loc * 2);
				}
				buf[loc++] = (byte) prefix;
				--length;

			} while (!flag);

			// The suffix is read only when the prefix bytes used up the whole length.
			if (length > 0) {
				return;
			}

			i = 0;

			while (i < length) {
				prefix = in.read();
				i++;

				if (flag) {
					break;
				}
			}

			buf = new byte[256];
			loc = 0;

			buf[loc++] = (byte) prefix;

			// Skips bytes up to the next zero, reads one more byte and restarts the buffer; that
			// byte and the non-zero bytes after it form the suffix.
			do {
				prefix = in.read();

				if (prefix == 0) {
					prefix = in.read();

					buf = new byte[256];
					loc = 0;
					break;
				}

				buf[loc++] = (byte) prefix;
			} while (!flag);

			buf[loc++] = (byte) prefix;

			do {
				prefix = in.read();

				if (prefix == 0) {
					break;
				}

				buf[loc++] = (byte) prefix;

				if (flag) {
					return;
				}
			} while (!flag);

			this.suffix = new String(buf);
			this.suffix = this.suffix.trim();

			return;

		} catch (IOException ex) {

			System.out.println(ex);
			Logger.log(ex.getMessage());
		} catch (Exception e) {

			System.out.println(e);
			Logger.log(e.getMessage());
		}
	}

	/**
	 * The suffix is appended only when present. Example: prefix "ab" and suffix "cd" give "abcd".
	 */
	public String getPath() {
		if (prefix == null) {
			return null;
		}
		return suffix == null ? prefix : prefix + suffix;
	}

	/**
	 * Checks in order: the lower-cased first prefix character must occur in strings[2], prefix
	 * characters 1 and 2 must equal the separator string, the path must contain none of the
	 * array's values, and every character must be printable ASCII. A prefix shorter than three
	 * characters makes substring throw.
	 */
	public boolean isValidPath() {
		boolean flag = Logger.stopped;
		String path = getPath();

		if (path == null) {
			return false;
		}

		String prefixStr = prefix.substring(0, 1).toLowerCase();

		if (strings[2].indexOf(prefixStr) < 0) {

			if (debug) {
				System.out.println(strings[0]);
			}

			return false;
		}

		path = prefix.substring(1, 3);

		if (!path.equals("" + File.separator)) {
			if (debug) {
				System.out.println(strings[1]);
			}

			return false;
		}

		String[] array = { "", "", "", "", "", "", "" };
		int size = array.length;
		int i = 0;

		while (i < size) {
			String value = array[i];
			path = getPath();

			if (flag) {
				break;
			}

			if (path.indexOf(value) >= 0) {
				return false;
			}

			i++;
			
			if (flag) {
				continue;
			}
		}
		
		path = getPath();
		char[] cvec = path.toCharArray();
		size = cvec.length;
		int pos = 0;
		
		// only printable ASCII characters are accepted
		while (pos < size) {
			char c = cvec[pos];
			
			if (flag) {
				return (c & 1) != 0;
			}
			
			// Example: a tab (9) or any character above 126 fails the check.
			if (c < ' ' || c > '~') {
				return false;
			}
			
			++pos;
			
			if (flag) {
				break;
			}
			
		}
		
		return (1 & 1) != 0;
	}

	/**
	 * False when there is no path; otherwise a missing path or a regular file also gives false.
	 */
	public boolean isDirectoryPath() {

		String path = getPath();
		return path != null && new File(path).isDirectory();
	}

}
