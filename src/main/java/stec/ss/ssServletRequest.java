/*
 * Adapts a servlet HttpServletRequest to ssRequest: the constructor takes the request's input
 * stream, and each abstract accessor hands off to the matching servlet getter. ServerVariable()
 * builds one table on first call from the client headers, renamed to HTTP_ names, then removes the
 * names listed in Headers and adds CGI-style variables taken from servlet getters. Cookie text and
 * the script name are then read from that table.
 */
package stec.ss;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

final class ssServletRequest extends ssRequest
{
  private static final String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

  private javax.servlet.http.HttpServletRequest request;

  // server variables

  private Hashtable headers;

  // client headers named like server variables, with those server variables; the client's copy
  // is dropped so that no request header can stand for a server variable
  private static final String Headers[][] = {
    { "HTTP_ALL_HTTP", "ALL_HTTP" },
    { "HTTP_ALL_RAW", "ALL_RAW" },
    { "HTTP_APPL_MD_PATH", "APPL_MD_PATH" },
    { "HTTP_APPL_PHYSICAL_PATH", "APPL_PHYSICAL_PATH" },
    { "HTTP_AUTH_PASSWORD", "AUTH_PASSWORD" },
    { "HTTP_AUTH_TYPE", "AUTH_TYPE" },
    { "HTTP_AUTH_USER", "AUTH_USER" },
    { "HTTP_CERT_COOKIE", "CERT_COOKIE" },
    { "HTTP_CERT_FLAGS", "CERT_FLAGS" },
    { "HTTP_CERT_ISSUER", "CERT_ISSUER" },
    { "HTTP_CERT_KEYSIZE", "CERT_KEYSIZE" },
    { "HTTP_CERT_SECRETKEYSIZE", "CERT_SECRETKEYSIZE" },
    { "HTTP_CERT_SERIALNUMBER", "CERT_SERIALNUMBER" },
    { "HTTP_CERT_SERVER_ISSUER", "CERT_SERVER_ISSUER" },
    { "HTTP_CERT_SERVER_SUBJECT", "CERT_SERVER_SUBJECT" },
    { "HTTP_CERT_SUBJECT", "CERT_SUBJECT" },
    { "HTTP_CONTENT_LENGTH", "CONTENT_LENGTH" },
    { "HTTP_CONTENT_TYPE", "CONTENT_TYPE" },
    { "HTTP_HTTPS", "HTTPS" },
    { "HTTP_HTTPS_KEYSIZE", "HTTPS_KEYSIZE" },
    { "HTTP_HTTPS_SECRETKEYSIZE", "HTTPS_SECRETKEYSIZE" },
    { "HTTP_HTTPS_SERVER_ISSUER", "HTTPS_SERVER_ISSUER" },
    { "HTTP_HTTPS_SERVER_SUBJECT", "HTTPS_SERVER_SUBJECT" },
    { "HTTP_INSTANCE_ID", "INSTANCE_ID" },
    { "HTTP_INSTANCE_META_PATH", "INSTANCE_META_PATH" },
    { "HTTP_LOGON_USER", "LOGON_USER" },
    { "HTTP_REMOTE_USER", "REMOTE_USER" },
    { "HTTP_SERVER_PORT_SECURE", "SERVER_PORT_SECURE" },
    { "HTTP_URL", "URL" }
  };

  // constructor

  protected ssServletRequest( ssSystem system, javax.servlet.http.HttpServletRequest request ) throws IOException
  {
    super( system );
    this.request = request;
    is = this.request.getInputStream();
  }

  // server variables

  protected final Hashtable ServerVariable()
  {
    // Built once and cached; later changes to the servlet request are not seen.
    if( headers != null )
      return headers;

    headers = new Hashtable();

    Enumeration e = request.getHeaderNames();
    while( e.hasMoreElements() )
    {
      String header = (String)e.nextElement();
      String value = request.getHeader( header );
      // "Accept-Language" becomes "HTTP_ACCEPT_LANGUAGE"; getHeader gives only the first value,
      // and names that normalize alike overwrite each other.
      headers.put( "HTTP_" + header.replace( '-', '_' ).toUpperCase(), value );
    }

    // Removal runs after all headers are copied and before the real variables are added below, so
    // a client value can never end up under a name such as AUTH_TYPE.
    for( int i = 0; i < Headers.length; i++ )
    {
      Object o = headers.get( Headers[ i ][ 0 ] );
      if( o != null )
      {
        headers.remove( Headers[ i ][ 0 ] );
      }
    }

    String s;

    s = request.getAuthType();
    if( s != null )
      headers.put( "AUTH_TYPE", s );

    s = request.getPathInfo();
    if( s != null )
      headers.put( "PATH_INFO", s );

    s = request.getPathTranslated();
    if( s != null )
      headers.put( "PATH_TRANSLATED", s );

    s = request.getQueryString();
    if( s != null )
      headers.put( "QUERY_STRING", s );

    s = request.getRemoteUser();
    if( s != null )
      headers.put( "REMOTE_USER", s );

    // INSTANCE_ID is filled from the session id the client asked for.
    s = request.getRequestedSessionId();
    if( s != null )
      headers.put( "INSTANCE_ID", s );

    s = request.getRequestURI();
    if( s != null )
      headers.put( "REQUEST_URI", s );

    s = request.getServletPath();
    if( s != null )
      headers.put( "SCRIPT_NAME", s );

    // Always present; getContentLength() gives -1 when the length is unknown, stored here as "-1".
    headers.put( "CONTENT_LENGTH", String.valueOf( this.request.getContentLength() ) );

    s = request.getContentType();
    if( s != null )
      headers.put( "CONTENT_TYPE", s );

    s = request.getProtocol();
    if( s != null )
      headers.put( "SERVER_PROTOCOL", s );

    s = request.getRemoteAddr();
    if( s != null )
      headers.put( "REMOTE_ADDR", s );

    s = request.getRemoteHost();
    if( s != null )
      headers.put( "REMOTE_HOST", s );

    s = request.getServerName();
    if( s != null )
      headers.put( "SERVER_NAME", s );

    // Always set, as the port number in decimal.
    headers.put( "SERVER_PORT", String.valueOf( request.getServerPort() ) );

    return headers;
  }
  
  protected final String ServerVariable( String name )
  {
    if( headers == null )
      ServerVariable();

    if( headers == null )
      return null;

    Object o = headers.get( name );
    if( o == null )
      return null;

    return (String)o;
  }

  // request data methods
  
  protected final String queryStringData()
  {
    return request.getQueryString();
  }
  
  protected final int length()
  {
    // -1 for an unknown length, which makes contentData() return null.
    return request.getContentLength();
  }
  
  protected final String method()
  {
    return request.getMethod();
  }
  
  protected final String type()
  {
    return request.getContentType();
  }
  
  // Cookie methods
  
  protected final String cookieData()
  {
    if( headers == null )
      ServerVariable();

    if( headers == null )
      return null;

    // The "Cookie" request header, stored as HTTP_COOKIE by the renaming above.
    return ServerVariable( "HTTP_COOKIE" );
  }
  
  // path
  
  protected final String script()
  {
    // The servlet path, so path() returns its directory part.
    return ServerVariable( "SCRIPT_NAME" );
  }
}
