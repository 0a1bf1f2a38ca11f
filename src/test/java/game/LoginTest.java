package game;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The log-in screen against the stand-in server (stubs/GameServer.java). The MIDlet runs
 * headless in MicroEmulator with the server's address in its descriptor; each test runs a
 * LoginDriver step inside the MIDlet's class loader, where the game's classes live.
 */
public class LoginTest {

	private static Process server;
	private static Class<?> driver;

	@BeforeClass
	public static void start() throws Throwable {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String first = out.readLine();
		assertTrue("the stand-in did not start: " + first, first != null && first.indexOf("listening") >= 0);
		Thread drain = new Thread(new Runnable() {
			public void run() {
				try {
					while (out.readLine() != null) {
					}
				} catch (IOException e) {
				}
			}
		});
		drain.setDaemon(true);
		drain.start();

		File jad = File.createTempFile("login-test", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("Server-Address: socket://127.0.0.1:" + port + "\n");
		w.close();
		org.microemu.app.Headless.main(new String[] { "game.main.GameMidlet", "--propertiesjad", jad.getPath() });
		long end = System.currentTimeMillis() + 20000L;
		MIDlet midlet;
		while ((midlet = MIDletBridge.getCurrentMIDlet()) == null) {
			assertTrue("the MIDlet did not start", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		driver = midlet.getClass().getClassLoader().loadClass("game.LoginDriver");
		run("waitForLoginScreen");
	}

	@AfterClass
	public static void stop() throws Throwable {
		if (driver != null) {
			run("disconnect");
		}
		if (server != null) {
			server.destroy();
		}
	}

	private static void run(String step) throws Throwable {
		try {
			driver.getMethod(step, new Class[0]).invoke(null, new Object[0]);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof IllegalStateException) {
				throw new AssertionError(cause.getMessage());
			}
			throw cause;
		}
	}

	@Test
	public void registerThenLogIn() throws Throwable {
		run("registerThenLogIn");
	}

	@Test
	public void wrongPasswordIsRefused() throws Throwable {
		run("wrongPasswordIsRefused");
	}

	@Test
	public void quickPlayGetsIn() throws Throwable {
		run("quickPlayGetsIn");
	}

	@Test
	public void typedPasswordReachesTheServer() throws Throwable {
		run("typedPasswordReachesTheServer");
	}

	@Test
	public void rememberMeRefillsTheFields() throws Throwable {
		run("rememberMeRefillsTheFields");
	}
}
