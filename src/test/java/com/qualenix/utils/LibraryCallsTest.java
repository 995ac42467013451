/*
 * Checks four small helpers, each test on its own with no shared state: a date text round trip
 * through DateFormat, the line Formatter builds for a log record, the highest key HashId tracks,
 * and the message text WindowsErrorCode gives for a code.
 */
package com.qualenix.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.qualenix.jsfs.WindowsErrorCode;
import com.qualenix.utils.format.DateFormat;
import com.qualenix.utils.logging.Formatter;

class LibraryCallsTest {

	@Test
	void dateFormatConvertsBothWays() {
		long t = DateFormat.convertFormatToDate1("2024-02-29");
		assertEquals("2024-02-29", DateFormat.convertDateToFormat1(t));
		// A day/month/year text does not fit the parser, and the test expects 0 back rather than
		// an exception.
		assertEquals(0, DateFormat.convertFormatToDate1("29/02/2024"));
	}

	@Test
	void formatterWritesShortLoggerNameAndTrace() {
		LogRecord lr = new LogRecord(Level.WARNING, "hola {0}");
		lr.setLoggerName("com.qualenix.Uno");
		lr.setSourceClassName("Cls");
		lr.setSourceMethodName("met");
		lr.setThrown(new IllegalStateException("roto"));
		String s = new Formatter().format(lr);
		// The expected line holds only the last part of the logger name, then class and method
		// joined by '*', then the message with {0} left as written, directly followed by the
		// exception text.
		assertTrue(s.contains(" [WARNING] Uno Cls*met->hola {0}java.lang.IllegalStateException: roto"), s);
		assertTrue(s.endsWith("\n"));
	}

	@Test
	void hashIdKeepsTopKey() {
		HashId<Integer, String> h = new HashId<>();
		h.put(3, "c");
		h.put(7, "g");
		h.put(5, "e");
		// 7 is expected although 5 was put last, so the top key is the largest key, not the latest
		// one.
		assertEquals(7, h.getTopIndex());
		assertEquals("g", h.getTopElement());
	}

	@Test
	void windowsErrorCodeText() {
		assertEquals("The operation completed successfully.", WindowsErrorCode.toString(WindowsErrorCode.ERROR_SUCCESS));
		assertEquals("unknown.", WindowsErrorCode.toString(40));
	}
}
