/*
 * Checks the tcpcom server in two ways. Server.main reads its port from
 * HDServer/HDServer.properties under the given folder and answers a Client's DummyMessage. A
 * DummyListener given a socket must not turn a serialized object that is not a Message back into
 * an object.
 */
package com.qualenix.tcpcom;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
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
		// Retries every 100 ms for up to about 5 seconds while the answer is null, because the
		// server thread may not be listening yet.
		for (int i = 0; i < 50 && ans == null; i++) {
			Thread.sleep(100);
			ans = client.communication(new DummyListener.DummyMessage());
		}
		assertNotNull(ans);
		assertEquals("I did nothing!!!!\n", ans.data());
	}

	/** Notes when a stream turns it back into an object. */
	static class NotAMessage implements Serializable {
		private static final long serialVersionUID = 1;
		/**
		 * volatile because readObject would run on the listener's thread, while the test thread
		 * reads the flag.
		 */
		static volatile boolean read;

		private void readObject(ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			read = true;
		}
	}

	@Test
	void listenerReadsNoObjectThatIsNoMessage() throws Exception {
		try (ServerSocket ss = new ServerSocket(0); Socket s = new Socket("127.0.0.1", ss.getLocalPort())) {
			Thread t = new Thread(new DummyListener(ss.accept()));
			t.start();
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeObject(new NotAMessage());
			out.flush();
			// Waits up to 10 seconds for the listener to handle the stream before the flag is
			// checked.
			t.join(10000);
		}
		assertFalse(NotAMessage.read);
	}
}
