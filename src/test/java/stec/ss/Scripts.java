package stec.ss;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/**
 * Test helper, a temporary folder: writes files into it and runs se, sp or ss there in a child
 * java process, as a user runs them from the command line (-cp target/classes, the folder as
 * working directory).
 */
final class Scripts extends TemporaryFolder {
	private static final String CLASSES = new File("target/classes").getAbsolutePath();

	Path dir;
	String out;
	String err;

	@Override
	protected void before() throws Throwable {
		super.before();
		dir = getRoot().toPath();
	}

	Scripts write(String name, String text) throws IOException {
		Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
	}

	boolean exists(String name) {
		return Files.exists(dir.resolve(name));
	}

	/** Runs a program with -nologo and the given arguments, with nothing on standard input. */
	Scripts run(String program, String... args) throws Exception {
		return runWith(null, null, program, args);
	}

	/** The same with -Denv=envFile and stdin on standard input, each when not null. */
	Scripts runWith(String envFile, String stdin, String program, String... args)
		throws Exception {
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		if (envFile != null) {
			command.add("-Denv=" + envFile);
		}
		command.addAll(Arrays.asList("-Dfile.encoding=UTF-8", "-cp", CLASSES, "stec.ss." + program, "-nologo"));
		command.addAll(Arrays.asList(args));
		File errFile = Files.createTempFile("stderr", ".txt").toFile();
		Process process = new ProcessBuilder(command).directory(dir.toFile())
			.redirectError(errFile).start();
		if (stdin != null) {
			process.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		process.getOutputStream().close();
		out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
		errFile.delete();
		return this;
	}
}
