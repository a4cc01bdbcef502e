/*
 * Wraps a stream so that skip keeps calling the inner skip until n bytes are passed or a call
 * skips none, and returns the total skipped.
 */
package com.zennoza.gold.a0000.tools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PatchInputStream extends FilterInputStream {
	public PatchInputStream(InputStream in) {
		super(in);
	}

	public long skip(long n) throws IOException {
		long m = 0L;
		while (m < n) {
			long _m = in.skip(n - m);
			if (_m == 0L)
				break;
			m += _m;
		}
		return m;
	}
}
