/*
 * Checks FilesToZip round trips. toZip packs files, and deszippea with one argument extracts the
 * entries into files whose order and content match the zip. With a target folder, deszippea
 * recreates the entry paths under that folder. The tests also check that an entry named with ../
 * raises an exception in both forms and writes nothing outside the target, and that a directory
 * entry yields no file while nested entries get their folders.
 */
package com.qualenix.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesToZipTest {

	@Test
	void zipsAndUnzipsBothWays(@TempDir Path tmp) throws Exception {
		File a = Files.writeString(tmp.resolve("alpha.txt"), "uno").toFile();
		File b = Files.writeString(tmp.resolve("beta.txt"), "dos").toFile();
		// A null second argument is accepted; the zip then holds alpha.txt followed by beta.txt.
		File zip = FilesToZip.toZip(new File[] { a, b }, null);

		// Without a target, the extracted files come back in entry order, so index 0 holds "uno".
		Vector<File> temps = FilesToZip.deszippea(zip);
		assertEquals(2, temps.size());
		assertEquals("uno", Files.readString(temps.get(0).toPath()));
		assertEquals("dos", Files.readString(temps.get(1).toPath()));

		File out = tmp.resolve("out").toFile();
		out.mkdir();
		Vector<File> files = FilesToZip.deszippea(zip, out.getPath());
		assertEquals(new File(out, "alpha.txt").getAbsolutePath(), files.get(0).getAbsolutePath());
		assertEquals("dos", Files.readString(new File(out, "beta.txt").toPath()));
	}

	@Test
	void refusesEntryOutsideTarget(@TempDir Path tmp) throws Exception {
		File zip = tmp.resolve("evil.zip").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			zos.putNextEntry(new ZipEntry("../out-evil.txt"));
			zos.write("x".getBytes());
			zos.closeEntry();
		}
		File out = tmp.resolve("out").toFile();
		out.mkdir();
		assertThrows(Exception.class, () -> FilesToZip.deszippea(zip, out.getPath()));
		// The entry would resolve to tmp/out-evil.txt, one level above out; no such file may exist
		// after the refusal.
		assertFalse(tmp.resolve("out-evil.txt").toFile().exists());
		assertThrows(Exception.class, () -> FilesToZip.deszippea(zip, null));
	}

	@Test
	void unzipsEntriesInFolders(@TempDir Path tmp) throws Exception {
		File zip = tmp.resolve("tree.zip").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			zos.putNextEntry(new ZipEntry("sub/"));
			zos.closeEntry();
			zos.putNextEntry(new ZipEntry("sub/deep/a.txt"));
			zos.write("x".getBytes());
			zos.closeEntry();
		}
		// The "sub/" directory entry adds no file, so only a.txt is returned.
		Vector<File> temps = FilesToZip.deszippea(zip);
		assertEquals(1, temps.size());
		assertEquals("x", Files.readString(temps.get(0).toPath()));

		File out = tmp.resolve("out").toFile();
		out.mkdir();
		assertEquals(new File(out, "sub/deep/a.txt").getAbsolutePath(), FilesToZip.deszippea(zip, out.getPath()).get(0).getAbsolutePath());
		assertEquals("x", Files.readString(tmp.resolve("out/sub/deep/a.txt")));
	}
}
