/*
 * Runs se, sp and ss as a user would, through the Scripts rule, in a fresh temporary folder per
 * test. Each test checks standard output, standard error and the files the programs write. These
 * cover template output names, compiled object files, error logs, and the -file and -list options.
 */
package stec.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * The command-line programs se, sp and ss, run as a user runs them.
 */
public class ProgramsTest {
	@Rule
	public Scripts scripts = new Scripts();

	@Test
	public void sePrintsResultLinesThroughAllControlStatements() throws Exception {
		scripts.write("inc.se", "= \"included \" + x\n").write("main.se",
			"x = 2\n"
				+ "if x = 1 then\n= \"one\"\nelseif x = 2 then\n= \"two\"\nelse\n= \"other\"\nend\n"
				+ "i = 0\ndo while i < 3\ni = i + 1\nif i = 2 then\ncontinue\nend\n= \"w\" + i\nloop\n"
				+ "j = 0\ndo\nj = j + 1\nif j = 3 then\nbreak\nend\n= \"u\" + j\nloop until j >= 5\n"
				+ "for k = 3 to 1 step -1\n= \"f\" + k\nnext\n"
				+ "include \"inc.se\"\n= \"before exit\"\nexit\n= \"after exit\"\n");
		scripts.run("se", "main.se");
		// continue skips w2, break stops the do loop at j = 3, and the for counts down with step
		// -1. The include sees x from the including script, and nothing after exit is printed.
		assertEquals("two\nw1\nw3\nu1\nu2\nf3\nf2\nf1\nincluded 2\nbefore exit\n", scripts.out);
		assertEquals("", scripts.err);
	}

	@Test
	public void spWritesNameOutAGivenNameAndStarExtension() throws Exception {
		scripts.write("p.isp", "<b><%= 6 * 7 %></b>\n");
		scripts.run("sp", "p.isp");
		// Without an output name, sp writes p.out. A given name is used as it is, and a * in it
		// takes the template's base name.
		assertEquals("<b>42</b>\n", scripts.read("p.out"));
		scripts.run("sp", "p.isp", "given.txt");
		assertEquals("<b>42</b>\n", scripts.read("given.txt"));
		scripts.run("sp", "p.isp", "*.html");
		assertEquals("<b>42</b>\n", scripts.read("p.html"));
	}

	@Test
	public void ssPrintsHeaderBlankLineAndBody() throws Exception {
		scripts.write("env.txt", "REQUEST_METHOD=GET\n").write("t.isp", "Sum <%= 2 + 3 %>");
		scripts.runWith("env.txt", "", "ss", "t.isp");
		String[] parts = scripts.out.split("\n\n", 2);
		// ss prints its headers, then a blank line, then the body; the default Content-Type is
		// text/html.
		assertTrue(parts[0], parts[0].startsWith("Content-Type: text/html\n"));
		assertTrue(parts[0], parts[0].contains("\nCache-Control: private"));
		assertEquals("Sum 5", parts[1]);
	}

	@Test
	public void compileWritesTheObjectFileAndTheObjectRunsWithoutSource() throws Exception {
		scripts.write("a.se", "= \"ran\"\n");
		scripts.run("se", "-compile", "a.se");
		assertEquals("", scripts.out);
		assertTrue(scripts.exists("a.se.ise"));
		// Deleting the source shows that the second run uses a.se.ise.
		assertTrue(scripts.dir.resolve("a.se").toFile().delete());
		scripts.run("se", "a.se");
		assertEquals("ran\n", scripts.out);
	}

	@Test
	public void listPrintsFileAndLineBeforeEachStatement() throws Exception {
		scripts.write("b.se", "= 1\n= 2\n");
		scripts.run("se", "-list", "b.se");
		// -list prints file(line) before each statement's own output.
		assertTrue(scripts.out, scripts.out.contains("b.se(1)\n1\n"));
		assertTrue(scripts.out, scripts.out.contains("b.se(2)\n2\n"));
	}

	@Test
	public void seErrorPrintsOnlyItsLineAndWritesItToScriptErr() throws Exception {
		scripts.write("c.se", "= 1\n= nosuch\n");
		scripts.run("se", "c.se");
		String line = "Error: c.se(2): stec.ss.ssException: Variable [nosuch] was not found";
		assertEquals(line + "\n", scripts.err);
		// The same line is appended to c.se.err after a prefix the test does not check. When the
		// script is run by its full path, both the message and the log use that path as given.
		assertTrue(scripts.read("c.se.err").endsWith(": c.se: " + line + "\n"));
		String path = scripts.dir.resolve("c.se").toString();
		scripts.run("se", path);
		assertEquals(line.replace("c.se", path) + "\n", scripts.err);
		assertTrue(scripts.read("c.se.err").endsWith(": " + path + ": " + line.replace("c.se", path) + "\n"));
	}

	@Test
	public void spErrorIsAppendedToSsLog() throws Exception {
		scripts.write("bad.isp", "text\n<%= nosuch %>");
		scripts.run("sp", "bad.isp");
		scripts.run("sp", "bad.isp");
		String line = "Error: bad.isp(2): stec.ss.ssException: Variable [nosuch] was not found";
		assertEquals(line + "\n", scripts.err);
		String[] entries = scripts.read("ss.log").split("\n");
		// Two runs give two entries, so ss.log is appended to rather than replaced.
		assertEquals(2, entries.length);
		for (String entry : entries) {
			assertTrue(entry, entry.endsWith(": bad.isp: " + line));
		}
	}

	@Test
	public void fileOptionProcessesEveryListedScript() throws Exception {
		scripts.write("one.se", "= 1\n").write("two.se", "= 2\n").write("list.txt", "one.se\ntwo.se\n");
		scripts.run("se", "-file", "list.txt");
		assertEquals("1\n2\n", scripts.out);

		scripts.write("a.isp", "A<%= 1 %>").write("b.isp", "B<%= 2 %>")
			.write("make.txt", "a.isp out.html\nb.isp\n");
		scripts.run("sp", "-file", "make.txt");
		assertEquals("A1", scripts.read("out.html"));
		assertEquals("B2", scripts.read("b.out"));
	}

	@Test
	public void fileOptionWithoutNameIsError11() throws Exception {
		scripts.run("se", "-file");
		// With no file name after -file, the error reports null as the file and 0 as the line.
		assertTrue(scripts.err, scripts.err.startsWith("Error: null(0): stec.ss.ssException: "
			+ "Unexpected end of arguements encountered while searching for file name\n"));
	}

	@Test
	public void adjacentTemplateBlocksAreSeparateStatements() throws Exception {
		scripts.write("a.isp", "<% x = 2 %><%= x * 21 %>")
			.write("b.isp", "<% if 1 then %><% y = 1 %><% end %>done");
		scripts.run("sp", "a.isp");
		scripts.run("sp", "b.isp");
		// An empty err shows that back-to-back blocks, even an if split across blocks, parse as
		// separate statements.
		assertEquals("", scripts.err);
		assertEquals("42", scripts.read("a.out"));
		assertEquals("done", scripts.read("b.out"));
	}
}
