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

	// the phone without a touch screen of the start command (device/), whose menus take the
	// soft keys
	static final String KEYPAD = "org/microemu/device/default/keypad.xml";

	private static Process server;
	// what the stand-in has printed since it started, one line each, each after a newline
	static final StringBuffer serverOutput = new StringBuffer("\n");
	private static Class<?> driver;
	static int port;

	@BeforeClass
	public static void start() throws Throwable {
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		String first = out.readLine();
		assertTrue("the stand-in did not start: " + first, first != null && first.indexOf("listening") >= 0);
		Thread drain = new Thread(new Runnable() {
			public void run() {
				try {
					String line;
					while ((line = out.readLine()) != null) {
						serverOutput.append(line).append('\n');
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
		org.microemu.app.Headless.main(new String[] { "--device", KEYPAD, "game.main.GameMidlet", "--propertiesjad", jad.getPath() });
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

	// the stand-in stops, as when the server goes away
	static void stopServer() throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	private static void run(String step) throws Throwable {
		run("game.LoginDriver", step);
	}

	/**
	 * Runs a step of a driver class, which stands beside LoginDriver in the MIDlet's class loader,
	 * with int or String arguments, and gives back what it returns.
	 */
	static Object run(String driverClass, String step, Object... args) throws Throwable {
		Class<?>[] types = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
		}
		try {
			return driver.getClassLoader().loadClass(driverClass).getMethod(step, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof IllegalStateException) {
				throw new AssertionError(cause.getMessage());
			}
			throw cause;
		}
	}

	// waits until the stand-in has printed the line
	static void awaitLine(String line, String failure) throws InterruptedException {
		long end = System.currentTimeMillis() + LoginDriver.WAIT;
		while (serverOutput.indexOf(line) < 0) {
			assertTrue("the stand-in saw " + failure + ": " + serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void registerThenLogIn() throws Throwable {
		run("registerThenLogIn");
	}

	@Test
	public void registerFromTheChoicesAndBack() throws Throwable {
		run("registerFromTheChoicesAndBack");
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
	public void messageGoesOut() throws Throwable {
		run("sendMessage");
		awaitLine("request -55: 4 " + LoginDriver.MESSAGE, "no message");
	}

	@Test
	public void rememberMeRefillsTheFields() throws Throwable {
		run("rememberMeRefillsTheFields");
	}
}
