package com.qualenix.tcpcom;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {

	@Test
	void serverStartedByMainAnswersClient(@TempDir Path wd) throws Exception {
		File conf = new File(wd.toFile(), "HDServer/HDServer.properties");
		conf.getParentFile().mkdirs();
		Files.writeString(conf.toPath(), "puerto=18200\n");
		Thread t = new Thread(() -> Server.main(new String[] { wd.toString() }));
		t.setDaemon(true);
		t.start();

		Client client = new Client("127.0.0.1", "18200");
		Message ans = null;
		for (int i = 0; i < 50 && ans == null; i++) {
			Thread.sleep(100);
			ans = client.communication(new DummyListener.DummyMessage());
		}
		assertNotNull(ans);
		assertEquals("I did nothing!!!!\n", ans.data());
	}
}
