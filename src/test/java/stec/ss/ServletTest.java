/*
 * Tests a template servlet end to end over real HTTP. Before each test an embedded Jetty server
 * starts on a loopback port, mapping the servlet to every path with basedir set to the base script
 * directory. Each test writes templates there, sends requests through get and checks the status
 * and body. The second directory lies outside basedir and is reached only through a symbolic link.
 * The server stops after each test.
 */
package stec.ss;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * iScriptServlet in an embedded Jetty on a free loopback port, serving templates from basedir.
 */
public class ServletTest {
	@Rule
	public Scripts base = new Scripts();

	@Rule
	public Scripts outside = new Scripts();

	private Server server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the operating system pick a free port, so get must read the real port from
		// the connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(iScriptServlet.class, "/*")
			.setInitParameter("basedir", base.dir.toString());
		server.setHandler(context);
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** A GET of path, with header name and value pairs. */
	private HttpResponse<String> get(String path, String... headers) throws Exception {
		// The local port is known only after server.start in setUp has run.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
		// Headers come in name and value pairs, so the count must be even.
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void servesATemplateAndItsQueryString() throws Exception {
		base.write("hello.isp", "Hello <%= 6*7 %>").write("q.isp", "Hi <%= request.querystring(\"name\") %>");
		HttpResponse<String> response = get("/hello.isp");
		assertEquals(200, response.statusCode());
		assertEquals("Hello 42", response.body());
		assertEquals("Hi Ann", get("/q.isp?name=Ann").body());
	}

	@Test
	public void aQueryWithoutNamesGivesArgsAndNoHeaderStandsForAServerVariable() throws Exception {
		base.write("args.isp", "<%= length(args) %> <%= elementat(args, 1) %> <%= elementat(args, 2) %>")
			.write("vars.isp", "<%= isnull(request.servervariable(\"REMOTE_USER\")) %>"
				+ "<%= isnull(request.servervariable(\"HTTPS\")) %>");
		// The query has no '=' and splits on '+', so args has length 3. Its elements 1 and 2 are
		// "one" and the UTF-8 percent-decoded "café".
		assertEquals("3 one café", get("/args.isp?one+caf%C3%A9").body());
		// Client headers must not stand in for server variables. Each isnull prints 1, giving
		// "11".
		assertEquals("11", get("/vars.isp", "Remote-User", "admin", "Https", "on").body());
	}

	@Test
	public void refusesTemplatesOutsideBasedirAndScriptErrors() throws Exception {
		outside.write("secret.isp", "secret");
		// The link sits inside basedir but points outside it, so /link/secret.isp must fail with
		// 500 and not serve the file.
		Files.createSymbolicLink(base.dir.resolve("link"), outside.dir);
		base.write("bad.isp", "<%= nosuch %>");
		assertEquals(500, get("/link/secret.isp").statusCode());
		assertEquals(500, get("/bad.isp").statusCode());
	}
}
