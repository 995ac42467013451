/*
 * Calls Zippers.main with a source folder and a target zip path, then opens the zip with ZipFile
 * to check its entry names and the bytes of one entry.
 */
package com.qualenix.utils.files;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZippersTest {

	@Test
	void mainZipsTreeUnderRelativeNames(@TempDir Path tmp) throws Exception {
		Path dir = tmp.resolve("tree");
		Files.createDirectories(dir.resolve("sub/deep"));
		Files.writeString(dir.resolve("top.txt"), "t");
		Files.writeString(dir.resolve("sub/deep/leaf.txt"), "hoja");
		File zip = tmp.resolve("tree.zip").toFile();

		Zippers.main(new String[] { dir.toString(), zip.getPath() });

		try (ZipFile zf = new ZipFile(zip)) {
			Set<String> names = new TreeSet<>();
			zf.stream().forEach(e -> names.add(e.getName()));
			// Entry names are relative to the given folder with '/' separators, and only files are
			// expected, with no entries for the sub or deep folders.
			assertEquals(Set.of("sub/deep/leaf.txt", "top.txt"), names);
			assertEquals("hoja", new String(zf.getInputStream(zf.getEntry("sub/deep/leaf.txt")).readAllBytes()));
		}
	}
}
