/*
 * Turns the raw parts of an HTTP request, which a subclass supplies through the abstract
 * accessors, into lookup tables of query-string parameters, url-encoded posted fields and cookies.
 * Each table is parsed on first use and kept in a field, so later calls return the same Hashtable.
 * The first call to QueryString() or Content() records in requestMethod which source the request
 * uses, and the Form methods then send every lookup to that source. Posted bytes are read from the
 * request stream by contentData() and kept as text.
 */
package stec.ss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//
//  ssRequest - server package
//
//  Hashtable QueryString()                 - query string parameters
//  Object QueryString( String name )       - query string parameters
//  String QueryString( String name, int )  - query string parameters
//  Hashtable Cookies( )                    - cooke parameters
//  String Cookies( String name )           - cookie parameters
//  Hashtable Content( )                    - posted content
//  Object Content( String name )           - posted content
//  String Content( String name, int )      - posted content
//

abstract class ssRequest
{
  private static final String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

  // request variables

  protected ssSystem system;
  /**
   * Request body stream; the subclass must set it before any read, skip or contentData() call.
   */
  protected InputStream is;
  /**
   * Parsed query string, null until QueryString() succeeds; each value is a Vector of Strings in
   * the order they appeared.
   */
  protected Hashtable queryString;
  protected Hashtable content;
  /**
   * Cached body text, so the stream is consumed only on the first contentData() call that finds a
   * positive length.
   */
  protected String contentData;
  /**
   * Starts unknown and becomes GET or POST as soon as QueryString() or Content() runs, even when
   * that call returns null.
   */
  protected int requestMethod = ssConstants.REQUEST_METHOD_UNKNOWN;
  protected Hashtable cookies;
  
  // abstract methods

  protected abstract String ServerVariable( String name );
  protected abstract Hashtable ServerVariable();
  protected abstract String queryStringData();
  protected abstract int length();
  protected abstract String method();
  protected abstract String type();
  protected abstract String cookieData();
  protected abstract String script();

  // constructors

  protected ssRequest()
  {
  }
  
  protected ssRequest( ssSystem system )
  {
    this.system = system;
  }
  
  // decode data
  
  protected static final String decode( String s )
  {
    // %xx escapes are the bytes of UTF-8 text; a '%' without two hex digits stays as it is
    byte b[] = s.getBytes( StandardCharsets.UTF_8 );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    
    // Works on bytes, so "%C3%A9" is joined back into one two-byte UTF-8 character by the final
    // decode; "a%2Bb+c" gives "a+b c", and "%zz" or a trailing "%4" is copied unchanged.
    for( int i = 0; i < b.length; i++ )
    {
      int c = b[ i ];
      if( c == '+' )
        c = ' ';
      else if( c == '%' && i + 2 < b.length && Character.digit( b[ i + 1 ], 16 ) != -1 && Character.digit( b[ i + 2 ], 16 ) != -1 )
      {
        c = Character.digit( b[ i + 1 ], 16 ) * 16 + Character.digit( b[ i + 2 ], 16 );
        i += 2;
      }
      
      // The escape value is 0 to 255, and the write keeps only the low eight bits, so raw
      // non-ASCII bytes pass through unchanged.
      out.write( c );
    }
    
    return new String( out.toByteArray(), StandardCharsets.UTF_8 );
  }
  
  // parse key & value pair data
  
  protected final Hashtable parseRequest( String s )
  {
    Hashtable table = new Hashtable();
    
    // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two pairs and an empty string
    // yields an empty table.
    StringTokenizer tokens = new StringTokenizer( s, "&" );
    while( tokens.hasMoreTokens() )
    {
      String pair = tokens.nextToken();
      // a name without '=' has the empty value
      if( pair.indexOf( '=' ) == -1 )
        pair = pair + "=";
      // Only the first '=' splits, so "x=a=b" gives name "x" and value "a=b"; the name and value
      // are decoded separately, so an escaped "%3D" inside either stays part of it.
      int i = pair.indexOf( '=' );
      
      String k = decode( pair.substring( 0, i ) );
      String v = decode( pair.substring( i + 1 ) );
      
      Vector vs;
      // Repeated names collect into one Vector: "a=1&a=2&b" maps a to [1, 2] and b to [""].
      Object o = table.get( k );
      if( o == null )
        vs = new Vector();
      else
        vs = (Vector)o;

      vs.addElement( v );
      table.put( k, vs );
    }

    return table;
  }
  
  // Query String
  
  // query string parameters
  
  protected final Hashtable QueryString()
  {
    if( queryString != null )
      return queryString;

    // Set before the null check, so a request without a query string is still treated as GET by
    // the Form methods.
    requestMethod = ssConstants.REQUEST_METHOD_GET;

    String data = queryStringData();
    if( data == null )
      return null;

    queryString = parseRequest( data );
    return queryString;
  }
  
  protected final Object QueryString( String name )
  {
    Hashtable form = QueryString();
    if( form == null )
      return null;

    Object o = form.get( name );
    if( o == null )
      return null;
      
    Vector v = (Vector)o;
    // A single value comes back as a String and several as the whole Vector, so callers must test
    // the type; use the indexed overload for a uniform String.
    if( v.size() == 1 )
      return (String)v.elementAt( 0 );
    else
      return v;
  }
  
  protected final String QueryString( String name, int i )
  {
    Hashtable form = QueryString();
    if( form == null )
      return null;

    Object o = form.get( name );
    if( o == null )
      return null;
      
    // The index must lie in 0 to size()-1; Vector.elementAt throws ArrayIndexOutOfBoundsException
    // otherwise rather than returning null.
    o = ((Vector)o).elementAt( i );
    if( o == null )
      return null;
    else
      return (String)o;
  }
  
  //----------------------------------
  //  available
  //----------------------------------
  
  protected final int available() throws IOException
  {
    return is.available();
  }
  
  //----------------------------------
  //  read
  //----------------------------------
  
  protected final int read() throws IOException
  {
    return is.read();
  }
  
  protected final int read( byte b[] ) throws IOException
  {
    return is.read( b );
  }
  
  protected final int read( byte b[], int off, int len ) throws IOException
  {
     return is.read( b, off, len );
  }
  
  //----------------------------------
  //  skip
  //----------------------------------
  
  protected final long skip( long n ) throws IOException
  {
    return is.skip( n );
  }
  
  // read posted content of a specified length to String
  
  protected final String contentData() throws IOException
  {
    if( contentData != null )
      return contentData;

    int len = length();
    // Zero, or a negative length that marks an unknown size, means nothing is read and null is
    // returned.
    if( len <= 0 )
      return null;

    // Chunk buffer capped at 4096 bytes; a body of 10000 bytes is read as 4096, 4096 and 1808 at
    // most per call.
    byte data[] = new byte[ Math.min( len, 4096 ) ];

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    BufferedInputStream isb = new BufferedInputStream( is );

    int total = 0;
    int nread;

    while( total < len )
    {
      // Asks only for the bytes still owed, so no more than len bytes are copied; an early end of
      // stream stops the loop with whatever arrived.
      nread = isb.read( data, 0, Math.min( data.length, len - total ) );
      if( nread == -1 )
        break;
      total += nread;
      bos.write( data, 0, nread );
    }
    
    return ( contentData = bos.toString() );
  }
  
  // Content - posted content
  
  protected final Hashtable Content() throws ssException, IOException
  {
    if( content != null )
      return content;
      
    // Marks the request as POST before reading, so Form() keeps routing here even when the body or
    // its type is missing.
    requestMethod = ssConstants.REQUEST_METHOD_POST;

    String data = contentData();
    if( data == null )
      return null;
      
    String type = type();
    if( type == null )
      return null;
      
    // The whole content type is compared, ignoring case; any other type leaves content null, so
    // the next call checks again, using the cached body text.
    if( !type.equalsIgnoreCase( "application/x-www-form-urlencoded" ) )
      return null;
      
    content = parseRequest( data );
    return content;
  }
  
  protected final Object Content( String name ) throws ssException, IOException
  {
    Hashtable form = Content();
    if( form == null )
      return null;

    Object o = form.get( name );
    if( o == null )
      return null;
      
    Vector v = (Vector)o;
    if( v.size() == 1 )
      return (String)v.elementAt( 0 );
    else
      return v;
  }
  
  protected final String Content( String name, int i ) throws ssException, IOException
  {
    Hashtable form = Content();
    if( form == null )
      return null;

    Object o = form.get( name );
    if( o == null )
      return null;
      
    o = ((Vector)o).elementAt( i );
    if( o == null )
      return null;
    else
      return (String)o;
  }
  
  // Form - Query String or Content
  
  protected final String formData() throws ssException, IOException
  {
    // With the method still unknown, the verb decides: "GET" in any case reads the query string
    // and every other verb reads the body.
    if( requestMethod == ssConstants.REQUEST_METHOD_UNKNOWN )
      if( method().equalsIgnoreCase( "get" ) )
        return queryStringData();
      else
        return contentData();
    else
      if( requestMethod == ssConstants.REQUEST_METHOD_GET )
        return queryStringData();
      else
        if( requestMethod == ssConstants.REQUEST_METHOD_POST )
          return contentData;
        else
          throw new ssException( 14, "request method", String.valueOf( requestMethod ), "value" );
  }

  protected final Hashtable Form() throws ssException, IOException
  {
    if( requestMethod == ssConstants.REQUEST_METHOD_UNKNOWN )
      if( method().equalsIgnoreCase( "get" ) )
        return QueryString();
      else
        return Content();
    else
      if( requestMethod == ssConstants.REQUEST_METHOD_GET )
        return queryString;
      else
        if( requestMethod == ssConstants.REQUEST_METHOD_POST )
          return content;
        else
          throw new ssException( 14, "request method", String.valueOf( requestMethod ), "value" );
  }

  protected final Object Form( String s ) throws ssException, IOException
  {
    // Calling Form() first fixes requestMethod, so the lookup below always goes to the source the
    // verb chose.
    if( requestMethod == ssConstants.REQUEST_METHOD_UNKNOWN )
      Form();
      
    if( requestMethod == ssConstants.REQUEST_METHOD_GET )
      return QueryString( s );
    else
      if( requestMethod == ssConstants.REQUEST_METHOD_POST )
        return Content( s );
      else
        throw new ssException( 14, "request method", String.valueOf( requestMethod ), "value" );
  }

  protected final String Form( String s, int i ) throws ssException, IOException
  {
    if( requestMethod == ssConstants.REQUEST_METHOD_UNKNOWN )
      Form();
      
    if( requestMethod == ssConstants.REQUEST_METHOD_GET )
      return QueryString( s, i );
    else
      if( requestMethod == ssConstants.REQUEST_METHOD_POST )
        return Content( s, i );
      else
        throw new ssException( 14, "request method", String.valueOf( requestMethod ), "value" );
  }

  // Parse Cookies

  protected final Hashtable Cookies()
  {
    if( cookies != null )
      return cookies;
    
    String data = cookieData();
    if( data == null )
      return null;
      
    cookies = parseCookies( data );
    return cookies;
  }

  protected final Hashtable parseCookies( String s )
  {
    Hashtable table = new Hashtable();
    
    // Any run of ';' or space characters separates pairs, so "a=1; b=2" gives two cookies.
    StringTokenizer tokens = new StringTokenizer( s, "; " );
    while( tokens.hasMoreTokens() )
    {
      String pair = tokens.nextToken();
      // a name without '=' has the empty value
      if( pair.indexOf( '=' ) == -1 )
        pair = pair + "=";
      int i = pair.indexOf( '=' );
      
      String k = decode( pair.substring( 0, i ) );
      String v = decode( pair.substring( i + 1 ) );
      
      // Unlike form data, a repeated cookie name keeps only its last value, stored as a plain
      // String.
      table.put( k, v );
    }

    return table;
  }

  protected final String Cookies( String s )
  {
    Hashtable cookies = Cookies();
    if( cookies == null )
      return null;

    Object o = cookies.get( s );
    if( o == null )
      return null;
      
    return (String)o;
  }

  // script path
  
  protected final String path()
  {
    String s = script();
    if( s == null )
      return null;
    
    // Drops the last segment: "/app/page" gives "/app", "/page" gives "", and a name without '/'
    // is returned unchanged.
    int i = s.lastIndexOf( "/" );
    if( i != -1 )
      s = s.substring( 0, i );
    
    return s;
  }
}
