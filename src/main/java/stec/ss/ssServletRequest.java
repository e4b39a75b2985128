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
    is = ((javax.servlet.ServletRequest)this.request).getInputStream();
  }

  // server variables

  protected final Hashtable ServerVariable()
  {
    if( headers != null )
      return headers;

    headers = new Hashtable();

    Enumeration e = request.getHeaderNames();
    while( e.hasMoreElements() )
    {
      String header = (String)e.nextElement();
      String value = request.getHeader( header );
      headers.put( "HTTP_" + header.replace( '-', '_' ).toUpperCase(), value );
    }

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
      headers.put( "AUTH_TYPE", (String)s );

    s = request.getPathInfo();
    if( s != null )
      headers.put( "PATH_INFO", (String)s );

    s = request.getPathTranslated();
    if( s != null )
      headers.put( "PATH_TRANSLATED", (String)s );

    s = request.getQueryString();
    if( s != null )
      headers.put( "QUERY_STRING", (String)s );

    s = request.getRemoteUser();
    if( s != null )
      headers.put( "REMOTE_USER", (String)s );

    s = request.getRequestedSessionId();
    if( s != null )
      headers.put( "INSTANCE_ID", (String)s );

    s = request.getRequestURI();
    if( s != null )
      headers.put( "REQUEST_URI", (String)s );

    s = request.getServletPath();
    if( s != null )
      headers.put( "SCRIPT_NAME", (String)s );

    headers.put( "CONTENT_LENGTH", String.valueOf( ((javax.servlet.ServletRequest)this.request).getContentLength() ) );

    s = ((javax.servlet.ServletRequest)request).getContentType();
    if( s != null )
      headers.put( "CONTENT_TYPE", (String)s );

    s = ((javax.servlet.ServletRequest)request).getProtocol();
    if( s != null )
      headers.put( "SERVER_PROTOCOL", (String)s );

    s = ((javax.servlet.ServletRequest)request).getRemoteAddr();
    if( s != null )
      headers.put( "REMOTE_ADDR", (String)s );

    s = ((javax.servlet.ServletRequest)request).getRemoteHost();
    if( s != null )
      headers.put( "REMOTE_HOST", (String)s );

    s = ((javax.servlet.ServletRequest)request).getServerName();
    if( s != null )
      headers.put( "SERVER_NAME", (String)s );

    headers.put( "SERVER_PORT", String.valueOf( ((javax.servlet.ServletRequest)request).getServerPort() ) );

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
    return ((javax.servlet.ServletRequest)request).getContentLength();
  }
  
  protected final String method()
  {
    return request.getMethod();
  }
  
  protected final String type()
  {
    return ((javax.servlet.ServletRequest)request).getContentType();
  }
  
  // Cookie methods
  
  protected final String cookieData()
  {
    if( headers == null )
      ServerVariable();

    if( headers == null )
      return null;

    return ServerVariable( "HTTP_COOKIE" );
  }
  
  // path
  
  protected final String script()
  {
    return ServerVariable( "SCRIPT_NAME" );
  }
}
