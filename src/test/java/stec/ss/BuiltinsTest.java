/*
 * Runs short templates under ss and scripts under se in a child process through the Scripts rule,
 * and checks the text each built-in function produces. setUp writes a CGI environment file that ss
 * reads, so the request functions see a POST with a query string, cookies and a script path. The
 * ss helper splits the program's output into the header, which it keeps in a field, and the body,
 * which it returns. Each test writes its files, runs one program and compares stdout, stderr or
 * the files written.
 */
package stec.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The built-in script functions (ssWrappers), through scripts run by se and ss.
 */
public class BuiltinsTest {
	@Rule
	public Scripts scripts = new Scripts();

	@Before
	public void setUp() throws Exception {
		// The query string covers a repeated key (b), plus as a space, a key with no value (flag),
		// percent-encoded UTF-8 and malformed escapes, which the request test expects to stay
		// literal as 50%off%zz%. CONTENT_LENGTH 12 is the length of the posted body name=Bob+Lee.
		scripts.write("env.txt", "REQUEST_METHOD=POST\n"
			+ "QUERY_STRING=a=1&b=x&b=y&n=hello+world&flag&u=caf%C3%A9&p=50%25off%zz%\n"
			+ "CONTENT_TYPE=application/x-www-form-urlencoded\nCONTENT_LENGTH=12\n"
			+ "HTTP_COOKIE=id=42; bare; lang=en\nSCRIPT_NAME=/cgi/t.isp\n");
	}

	private String header;

	/** Runs template t.isp under ss and returns its body; the header goes to header. */
	private String ss(String template, String body) throws Exception {
		scripts.write("t.isp", template).runWith("env.txt", body, "ss", "t.isp");
		// Limit 2 splits only at the first blank line, so blank lines inside the body stay in it;
		// with no blank line the body is empty.
		String[] parts = scripts.out.split("\n\n", 2);
		header = parts[0];
		return parts.length > 1 ? parts[1] : "";
	}

	@Test
	public void callReturnsTheCalledValueAndMakeWritesItsOutput() throws Exception {
		scripts.write("sub.se", "y = 6\nreturn y * 7\n").write("none.se", "z = 1\n")
			.write("page.isp", "P<%= 2 + 2 %>")
			.write("main.se", "= call(\"sub.se\")\n= isnull(call(\"none.se\"))\n"
				+ "make(\"page.isp\")\nmake(\"page.isp\", \"*.html\")\n");
		scripts.run("se", "main.se");
		// none.se has no return, so call gives the null value and isnull prints 1.
		assertEquals("42\n1\n", scripts.out);
		assertEquals("P4", scripts.read("page.out"));
		assertEquals("P4", scripts.read("page.html"));
	}

	@Test
	public void callReturnsFromInsideAnIfInsideAFor() throws Exception {
		scripts.write("in.se", "for z = 1 to 9\n  if z = 3 then\n    return z * 100\n  end\nnext\n")
			.write("main.se", "for i = 1 to 2\n  = call(\"in.se\") + i\nnext\n");
		scripts.run("se", "main.se");
		// The return ends the called script from inside both blocks with 3 * 100, and the caller's
		// loop carries on, printing 301 and then 302. Stderr is appended so that any error would
		// show in the comparison.
		assertEquals("301\n302\n", scripts.out + scripts.err);
	}

	@Test
	public void requestReadsQueryStringCookiesAndServerVariables() throws Exception {
		// The index 1 picks the second b, the bare name lists both values as [x, y], a key with no
		// value gives empty text, and an absent key gives the null value. request.path gives /cgi
		// from SCRIPT_NAME /cgi/t.isp.
		assertEquals("a=1 b=y n=hello world flag=[] u=café p=50%off%zz% all b=[x, y] missing=1 id=42 lang=en"
				+ " path=/cgi m=POST",
			ss("a=<%= request.querystring(\"a\") %> b=<%= request.querystring(\"b\", 1) %>"
				+ " n=<%= request.querystring(\"n\") %>"
				+ " flag=[<%= request.querystring(\"flag\") %>] u=<%= request.querystring(\"u\") %>"
				+ " p=<%= request.querystring(\"p\") %> all b=<%= request.querystring(\"b\") %>"
				+ " missing=<%= isnull(request.querystring(\"zz\")) %>"
				+ " id=<%= request.cookies(\"id\") %> lang=<%= request.cookies(\"lang\") %>"
				+ " path=<%= request.path %>"
				+ " m=<%= request.servervariable(\"REQUEST_METHOD\") %>", ""));
	}

	@Test
	public void requestReadsAPostedForm() throws Exception {
		// The form value is decoded, with plus turned into a space, while formdata returns the
		// body as posted.
		assertEquals("name=Bob Lee data=name=Bob+Lee",
			ss("name=<%= request.form(\"name\") %> data=<%= request.formdata %>", "name=Bob+Lee"));
	}

	@Test
	public void responseSetsStatusTypeHeadersAndCookies() throws Exception {
		assertEquals("body", ss("<% response.setstatus(404)\nresponse.setcontenttype(\"text/plain\")\n"
			+ "response.headers(\"X-Test\", \"yes\")\nresponse.cookies(\"sid\", \"7\")\n"
			+ "c = response.cookies(\"sid\")\nc.setpath(\"/app\") %>body", ""));
		// Status comes first and Set-Cookie comes last. The Set-Cookie line carries the path set
		// after the cookie was added, so cookies("sid") returns the same cookie object the
		// response sends.
		assertTrue(header, header.startsWith("Status: 404 NOT FOUND\nContent-Type: text/plain\n"));
		assertTrue(header, header.contains("\nX-Test: yes\n"));
		assertTrue(header, header.endsWith("\nSet-Cookie: sid=7; path=/app;"));
	}

	@Test
	public void responseRedirects() throws Exception {
		ss("<% response.redirect(\"http://localhost/next\") %>", "");
		assertEquals("Status: 302 MOVED TEMPORARILY\nLocation: http://localhost/next", header);
	}

	@Test
	public void responseBufferIsResetBeforeItIsSent() throws Exception {
		// reset drops the buffered text before it is sent, and getisbuffered then prints 1.
		assertEquals("kept 1", ss("<% response.setisbuffered(1) %>dropped<% response.reset %>"
			+ "kept <%= response.getisbuffered %>", ""));
	}

	@Test
	public void stringsArraysEnvAndArgsUnderSe() throws Exception {
		scripts.write("e.txt", "FOO=bar\n").write("s.se",
			"= count(\"a,b,c\", \",\") + \" \" + dcount(\"a,b,c\", \",\")\n"
				+ "= indexof(\"abcabd\", \"abd\") + \" \" + indexof(\"abab\", \"ab\", 1) + \" \" + equals(\"ab\", \"ab\")\n"
				+ "a = ssstringarray(3)\nsetelementat(a, \"x\", 1)\n"
				+ "= elementat(a, 1) + \" \" + length(a) + \" \" + length(ssstringarray(a, 2))\n"
				+ "= env(\"FOO\") + \" \" + elementat(env(env()), 0)\n"
				+ "= args.length + \" \" + elementat(args, 2)\n= dummy(5)\n");
		// Only one extra argument is passed, yet args has length 3, with extra at index 2.
		scripts.runWith("e.txt", null, "se", "s.se", "extra");
		assertEquals("2 3\n3 2 1\nx 3 2\nbar FOO=bar\n3 extra\n5\n", scripts.out);
		// Without the env file, FOO is unset and env gives the null value.
		scripts.write("n.se", "= isnull(env(\"FOO\"))\n").run("se", "n.se");
		assertEquals("1\n", scripts.out + scripts.err);
	}

	@Test
	public void wrongCountTypeOrNameAreErrors21To23() throws Exception {
		String[][] cases = {
			{ "= count(\"a\")", "Unexpected number of parameters [1] encountered in call to function [count]" },
			{ "= length(\"a\")", "Unexpected parameter type [string] encountered in call to function [length]" },
			{ "= len(\"abc\")", "Unexpected function [len] encountered" },
		};
		for (String[] c : cases) {
			scripts.write("x.se", c[0] + "\n").run("se", "x.se");
			// Each run overwrites err, so each case checks one complete error line for codes 21,
			// 22 and 23.
			assertEquals("Error: x.se(1): stec.ss.ssException: " + c[1] + "\n", scripts.err);
		}
	}
}
