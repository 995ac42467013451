/*
 * Runs ProcArchRAF's main in a child JVM built from the current java binary and class path, with
 * the temp folder as working folder, so it reads the properties file written there. The properties
 * name the input, the column, the separator and the output file, and the test checks the output
 * lines that come back.
 */
package com.qualenix.utils.files;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcArchRAFTest {

	/** The main reads ParamRAFDat.properties from the working folder, so it runs in a child JVM there. */
	@Test
	void mainSplitsColumnIntoLines(@TempDir Path wd) throws Exception {
		Files.writeString(wd.resolve("ParamRAFDat.properties"),
				"FuenteDat=in.txt\nColumna=2\nSeparador=TAB\nFuenteSal=out.txt\n");
		Files.writeString(wd.resolve("in.txt"),
				"1\t\"Ana,Luis\"\tx\nmultibie\n2\tEva\ty\n3\n4\tAB,Pia\tz\n");
		// The old output is longer than the expected result, so the final line check also shows
		// that the file is truncated rather than overwritten in place.
		Files.writeString(wd.resolve("out.txt"), "an older, longer output that must not survive\n".repeat(5));

		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), ProcArchRAF.class.getName())
				.directory(wd.toFile()).inheritIO().start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		// Expected trace: "Ana,Luis" loses its quotes and becomes two lines with the other columns
		// copied, the line without a tab and the line "3" pass unchanged, and the line starting
		// with 4 is expected to be absent.
		assertEquals(List.of("1\tAna\tx", "1\tLuis\tx", "multibie", "2\tEva\ty", "3"),
				Files.readAllLines(wd.resolve("out.txt")));
	}
}
