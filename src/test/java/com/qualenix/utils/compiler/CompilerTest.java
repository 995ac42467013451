/*
 * Registers a Compiler under the name t2 with a source folder, a class path holding the location
 * HashId was loaded from, and one output folder. It then compiles a source that uses HashId and
 * one that names a missing type, and checks that compila reports each result and writes a class
 * file only for the good source. Last, it checks that a failed setCompiler call leaves the earlier
 * compiler registered under the same name.
 */
package com.qualenix.utils.compiler;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.qualenix.utils.HashId;

class CompilerTest {

	@Test
	void compilesSourcesAgainstClassPath(@TempDir Path tmp) throws Exception {
		File src = Files.createDirectories(tmp.resolve("src/p")).toFile();
		File out = Files.createDirectories(tmp.resolve("class")).toFile();
		// The code source of HashId gives the folder or jar of the main classes, so Good.java can
		// resolve com.qualenix.utils.HashId through the library list.
		File lib = new File(HashId.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Compiler.setCompiler("t2", getClass().getClassLoader(), List.of(tmp.resolve("src").toFile()), List.of(lib), List.of(out));
		Compiler c = Compiler.getCompiler("t2");

		File good = new File(src, "Good.java");
		Files.writeString(good.toPath(), "package p; class Good { com.qualenix.utils.HashId<String,String> h; }");
		c.addCompilable(good);
		assertTrue(c.compila());
		// The class file is expected under the package path p inside the output folder.
		assertTrue(new File(out, "p/Good.class").isFile());

		File bad = new File(src, "Bad.java");
		Files.writeString(bad.toPath(), "package p; class Bad { NoSuchType x; }");
		c.addCompilable(bad);
		assertFalse(c.compila());
		assertFalse(new File(out, "p/Bad.class").exists());

		// a class output that is not a folder fails the build and keeps the earlier compiler
		assertThrows(IllegalStateException.class, () -> Compiler.setCompiler("t2", null, List.of(), List.of(), List.of(new File(tmp.toFile(), "none"))));
		assertSame(c, Compiler.getCompiler("t2"));
	}
}
