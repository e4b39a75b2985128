/*
 * Reads a request the CGI way: the body comes from standard input, and every header-like value is
 * looked up by its standard CGI variable name in the environment table held by the shared system
 * object.
 */
package stec.ss;

import java.util.Hashtable;

final class ssCGIRequest extends ssRequest
{
  private static final String COPYRIGHT_NOTICE=
    "Copyright (c) 1997-1999 Jane Q. Sample. All rights reserved.";
// -----------------------------------------------------------------------------
  protected ssCGIRequest(ssSystem system)
  {
    super(system);
    // Under CGI the web server pipes the request body to the program's standard input.
    is=System.in;
  }
// -----------------------------------------------------------------------------
  protected final Hashtable ServerVariable()
  {
    // Returns the table itself, not a copy.
    return system.gEnvs;
  }
// -----------------------------------------------------------------------------
  protected final String ServerVariable(String name)
  {
    return (String)system.gEnvs.get(name);
  }
// -----------------------------------------------------------------------------
  protected final String queryStringData()
  {
    return (String)system.gEnvs.get("QUERY_STRING");
  }
// -----------------------------------------------------------------------------
  protected final int length()
  {
    // A missing CONTENT_LENGTH means no body and yields 0; a value that is not a number throws
    // NumberFormatException.
    String slen=(String)system.gEnvs.get("CONTENT_LENGTH");
    if (slen==null) return 0;
    return Integer.parseInt(slen);
  }
// -----------------------------------------------------------------------------
  protected final String method()
  {
    return (String)system.gEnvs.get("REQUEST_METHOD");
  }
// -----------------------------------------------------------------------------
  protected final String type()
  {
    return (String)system.gEnvs.get("CONTENT_TYPE");
  }
// -----------------------------------------------------------------------------
  protected final String cookieData()
  {
    return (String)system.gEnvs.get("HTTP_COOKIE");
  }
// -----------------------------------------------------------------------------
  protected final String script()
  {
    return (String)system.gEnvs.get("SCRIPT_NAME");
  }
// -----------------------------------------------------------------------------
}
