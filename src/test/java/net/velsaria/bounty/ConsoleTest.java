package net.velsaria.bounty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import server.ConsoleServer;

/** Runs the plug-in in the console server, in a new folder for each test. */
public abstract class ConsoleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File data(String name) {
		return new File(folder.getRoot(), "plugins/PandorraBounty/" + name);
	}

	protected String read(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes lines into a data file before the next start; config.yml's missing keys get their defaults. */
	protected void write(String name, String... lines) throws IOException {
		data(name).getParentFile().mkdirs();
		Files.write(data(name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	protected static String id(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	private ByteArrayOutputStream bytes;

	protected ConsoleServer start() throws Exception {
		bytes = new ByteArrayOutputStream();
		return new ConsoleServer(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
	}

	/** Stops the server and returns what it printed, which holds no error. */
	protected String stop(ConsoleServer console) throws Exception {
		console.stop();
		String out = bytes.toString("UTF-8");
		assertFalse(out, out.contains("[error]"));
		return out;
	}

	/** Starts the server, runs the lines and stops it. */
	protected String serve(String... lines) throws Exception {
		ConsoleServer console = start();
		for (String line : lines) {
			console.run(line);
		}
		return stop(console);
	}

	/** Asserts that the output holds each line. */
	protected static void assertHas(String out, String... lines) {
		for (String line : lines) {
			assertTrue(line + " in:\n" + out, out.contains(line + "\n"));
		}
	}
}
