package dz.sense.molped;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.junit.rules.ExternalResource;

/**
 * As a class rule: starts stubs/ServeurProfils.java on the port that R.string.serveur names,
 * unless a server already answers there, and stops the one it started.
 */
public final class StubServer extends ExternalResource {

	static final int PORT = 8089;
	private Process process;

	@Override
	protected void before() throws Exception {
		if (answers()) {
			return;
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServeurProfils.java",
				String.valueOf(PORT)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log"))).start();
		for (int i = 0; i < 150 && !answers(); i++) {
			Thread.sleep(200);
		}
	}

	@Override
	protected void after() {
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("localhost", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
