/*
 * Runs a script file for each HTTP request: service builds a fresh ssSystem, wraps the servlet
 * request and response for it, turns the request URI into a script path under the "basedir" init
 * parameter and hands that path to processFile. getPath and getArgs both pass URI text through
 * URLDecode. Before anything is processed, isWithin rejects any path whose canonical form falls
 * outside the base directory. Any failure sends an HTML header, unwraps reflection wrappers and is
 * rethrown as a ServletException.
 */
package stec.ss;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class iScriptServlet extends HttpServlet {
	private final static String COPYRIGHT =
	"Copyright (c) 1997-1999 Sample Author. All rights reserved.";

	public iScriptServlet() {
	}

	// Initialize global variables
	public void init(ServletConfig config)
		throws ServletException {
		super.init(config);
		System.err.println(ssConstants.SJ_LOGO);
	}

	// Process the HTTP request
	public void service(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		// A new ssSystem per call keeps the globals it holds (arguments, environment, current file
		// and line) from being shared between requests.
		ssSystem		system = new ssSystem();

		try {
			system.gRequest = new ssServletRequest(system, request);
			system.gResponse = new ssServletResponse(system, response);
			system.gDisplayLogoOption = false;
			system.gDisplayHelpOption = false;
			system.gProcessor = ssConstants.SJ;
			// A missing or empty basedir both mean "." and so resolve against the working
			// directory of the server process.
			String basedir = this.getServletConfig().getInitParameter("basedir");
			if (basedir == null) {
				basedir = ".";
			} else if (basedir.length() == 0) {
				basedir = ".";
			}
			// Script arguments come only from a query string without '='. After decoding, the '+'
			// that getArgs inserts becomes a space, so tokenizing splits off the translated path
			// as the first token and each further word as an argument: "?a+b" gives [translated
			// path, "a", "b"].
			String args = getArgs(request);
			if (args != null) {
				Vector		vector = new Vector();
				StringTokenizer t = new StringTokenizer(args);
				while (t.hasMoreElements()) {
					vector.addElement(t.nextElement());
				}
				system.gArgs = new String[vector.size()];
				vector.copyInto(system.gArgs);
			} else {
				// With no arguments the array holds just the slot that the script path fills
				// below.
				system.gArgs = new String[1];
			}
			// Element 0 is always replaced by the base directory plus the decoded request path, so
			// the translated-path token never reaches the script; separators are then normalised
			// for the host system.
			system.gArgs[0] = basedir + getPath(request);
			system.gArgs[0] = system.gArgs[0].replace('/', File.separatorChar).replace('\\', File.separatorChar);
			// The check runs on canonical paths, so ".." segments or links that resolve outside
			// basedir are reported as a missing file instead of being processed.
			if (!isWithin(new File(basedir), new File(system.gArgs[0]))) {
				throw new FileNotFoundException(system.gArgs[0]);
			}
			system.gEnvs = new Hashtable();
			system.processFile(system.gArgs[0]);
			system.gResponse.setIsBuffered(false);
		} catch (  Exception e) {
			try {
				// The header is forced to 200 with text/html before the exception is rethrown; a
				// failure here is only printed, so the original error is still the one reported.
				system.gResponse.status = HttpServletResponse.SC_OK;
				system.gResponse.charset = null;
				system.gResponse.content_type = "text/html";
				system.gResponse.sendHeader();
				system.gResponse.setIsBuffered(false);
			} catch (  Exception e1) {
				System.err.println("Error: " + e1.toString());
			}
			// Reflective calls wrap script errors in InvocationTargetException, possibly several
			// levels deep; unwrapping reaches the underlying cause so its message is the one
			// reported.
			while (e instanceof InvocationTargetException) {
				e = (Exception) ((InvocationTargetException) e).getTargetException();
			}
			throw new ServletException(e.toString());
		}
	}

	/*
	 * Check that a file lies inside the base directory
	 */
	private static boolean isWithin(File base, File file)
		throws IOException {
		// Canonical paths resolve ".", ".." and links, so both sides are compared in the same
		// absolute form.
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath)) {
			return true;
		}
		// The trailing separator stops a sibling sharing the prefix from passing: base "/srv/www"
		// must not accept "/srv/wwwold/x".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return filePath.startsWith(basePath);
	}

	/*
	 * Get the original path
	 */
	private static String getPath(HttpServletRequest request) {
		String url = request.getRequestURI();

		// Anything from a '?' onward is dropped, so only the path part is decoded.
		int query = url.indexOf('?');
		if (query != -1) {
			url = url.substring(0, query);
		}
		return URLDecode(url);
	}

	/*
	 * Get the arguments from the original path
	 */
	private static String getArgs(HttpServletRequest request) {
		// The request URI leaves out the query string, so it is put back after a '?'.
		String url = request.getRequestURI();
		if (request.getQueryString() != null) {
			url = url + "?" + request.getQueryString();
		}

		int query = url.indexOf('?');
		if (query == -1) {
			url = null;
		} else {
			url = url.substring(query + 1);
			if (url.length() == 0) {
				url = null;
			} else {
				// Only the text before the first '&' is kept: "a+b&x=1" yields "a+b".
				query = url.indexOf('&');
				if (query != -1) {
					url = url.substring(0, query);
				}
				// The translated path is joined with a '+', which URLDecode turns into a space, so
				// the path becomes the first token.
				url = request.getPathTranslated() + "+" + url;
				if (url.indexOf('=') != -1) { // name=value queries are not script arguments
					url = null;
				} else {
					url = URLDecode(url);
				}
			}
		}
		return url;
	}

	/*
	 * Decode a URL-encoded string
	 */
	private static final String URLDecode(String s)
		throws IllegalArgumentException {
		// Undo URL encoding: '+' becomes a space, %xx a single character
		if (s == null) {
			return null;
		}
		// Characters are collected as 0–255 values first, and the final step reinterprets them as
		// UTF-8 bytes, so "%C3%A9" becomes the single character é.
		StringBuffer result = new StringBuffer();
		int i = 0;
		result.ensureCapacity(s.length());
		while (i < s.length()) {
			int j = i;

			// Copy sequences without '+' or '%'
			while (j < s.length()) {
				char ch = s.charAt(j);

				// Runs of ordinary characters are copied in one append; the scan stops at the next
				// '+' or '%', which need translation.
				if (ch == '+' || ch == '%') {
					break;
				}
				j++;
			}
			if (j > i) {
				result.append(s.substring(i, j));
				i = j;
			}
			if (i >= s.length()) {
				break;
			}
			char ch = s.charAt(i);

			if (ch == '+') {
				result.append(' ');
				i++;
			} else if (ch == '%') {
				// Each escape is read as exactly two hex digits and consumes three characters:
				// "%41" appends 'A' and advances i by 3.
				try {
					// Convert two hexadecimal digits into a
					// single character
					char cval =
						(char) Integer.parseInt(s.substring(i + 1, i + 3), 16);

					result.append(cval);
					i += 3;
				} catch (  NumberFormatException e) {
					// Non-hex digits such as "%G1" surface as an IllegalArgumentException naming
					// the two characters.
					throw new IllegalArgumentException(
						"invalid hexadecimal value " + s.substring(i + 1, i + 3));
				}
			}
		}
		// Each %xx gave one byte as a character; together they are UTF-8 text.
		return new String(result.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
