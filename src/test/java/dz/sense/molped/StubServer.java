package dz.sense.molped;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts stubs/ServeurProfils.java on the port that R.string.serveur names, unless a server
 * already answers there, and stops the one it started.
 */
public final class StubServer {

	static final int PORT = 8089;
	private static Process process;

	public static void start() throws Exception {
		if (answers()) {
			return;
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServeurProfils.java",
				String.valueOf(PORT)).inheritIO().start();
		for (int i = 0; i < 150 && !answers(); i++) {
			Thread.sleep(200);
		}
	}

	public static void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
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
