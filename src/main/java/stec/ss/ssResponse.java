/*
 * Holds the state of an outgoing HTTP response (status, headers, cookies, content type, dates,
 * encoding) and writes the body either straight to os or into an in-memory buffer. A subclass
 * supplies sendHeader(), which is called before every unbuffered write and on every flush unless
 * isRaw is set. content_length counts body bytes already sent to os, and while it is above zero
 * the methods that change headers, cookies, buffering or raw mode throw unless system.gListOption
 * is set. In buffered mode bytes collect in bufferedOutputStream until flush() adds their count
 * and copies them to os.
 */
package stec.ss;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Hashtable;

//
//  ssResponse - server package
//

abstract class ssResponse
{
  private static final String COPYRIGHT = "Copyright (c) 1997-1999 Example Author. All rights reserved.";

  // http status codes  
  
  // 200s codes
  protected static final int status_ok                    = 200;
  protected static final int status_created               = 201;
  protected static final int status_accepted              = 202;
  protected static final int status_partial_information   = 203;
  protected static final int status_no_content            = 204;

  // 300s codes
  protected static final int status_moved_permanently     = 301;
  protected static final int status_moved_temporarily     = 302;
  protected static final int status_not_modified          = 304;
  
  // 400s codes
  protected static final int status_bad_request           = 400;
  protected static final int status_unauthorized          = 401;
  protected static final int status_forbidden             = 403;
  protected static final int status_not_found             = 404;
  
  // 500s codes
  protected static final int status_internal_server_error = 500;
  protected static final int status_not_implemented       = 501;
  protected static final int status_bad_gateway           = 502;
  protected static final int status_service_unavailable   = 503;
  
  // response variables

  protected ssSystem system;
  protected boolean headerSent = false;
  /**
   * Bytes already written to os, not counting bytes still held in the buffer; getContentLength()
   * adds those.
   */
  protected long content_length;
  protected Hashtable headers;
  protected Hashtable cookies;
  
  protected OutputStream os;
  /**
   * Non-null only while isBuffered is true; setIsBuffered creates and drops it.
   */
  protected ByteArrayOutputStream bufferedOutputStream;
  
  protected boolean isBuffered = false;
  protected int status = status_ok;
  
  protected String charset;
  protected String content_type = "text/html";
  /**
   * -1 means not set; getLastModified() then fills it from system.
   */
  protected long last_modified = -1; 
  protected long expires = -1;
  protected String content_encoding;
  protected boolean cache_content = false;
  /**
   * When true, writes and flushes skip sendHeader(), so only body bytes reach os.
   */
  protected boolean isRaw = false;

  // abstract methods
  
  protected abstract void sendHeader();
  protected abstract void redirect( String url ) throws ssException, IOException;

  // constructors
  
  protected ssResponse()
  {
  }
  
  protected ssResponse( ssSystem system )
  {
    this.system = system;
  }

  // Status code
  
  protected final void setStatus( int status )
  {
    this.status = status;
  }
  
  protected final int getStatus()
  {
    return status;
  }

  // ContentLength

  protected final long getContentLength()
  {
    if( bufferedOutputStream == null )
      return content_length;
    else
      return content_length + bufferedOutputStream.size();
  }
  
  protected final void setContentLength( long l )
  {
    content_length = l;
  }

  // encode - convert URL to escape sequence
  
  protected static final String encode( String s )
  {
    // Uses the single-argument form, which encodes with the platform default charset; "a b&c"
    // becomes "a+b%26c".
    return URLEncoder.encode( s );
  }

  // Headers
  
  protected final Hashtable Headers() throws ssException
  {
    if( headers != null )
      return headers;
      
    // The table is created lazily, and creating it is refused once body bytes have been sent,
    // unless system.gListOption is set.
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "Headers()" );
      
    headers = new Hashtable();
    return headers;
  }
  
  protected final String Headers( String name ) throws ssException
  {
    Hashtable headers = Headers();
    if( headers == null )
      return null;

    Object o = headers.get( name );
    if( o == null )
      return null;
    
    return (String)o;
  }
  
  protected final String Headers( String name, String value ) throws ssException
  {
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "Headers()" );
      
    Hashtable headers = Headers();
    if( headers == null )
      return null;
      
    // Returns the value the name had before, or null for a new name.
    return (String)headers.put( name, value );
  }

  // Cookies
  
  protected final Hashtable Cookies() throws ssException
  {
    if( cookies != null )
      return cookies;
      
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "Cookies()" );
      
    cookies = new Hashtable();
    return cookies;
  }
  
  protected final ssCookie Cookies( String name ) throws ssException
  {
    Hashtable headers = Cookies();
    if( headers == null )
      return null;

    Object o = headers.get( name );
    if( o == null )
      return null;
    
    return (ssCookie)o;
  }
  
  protected final ssCookie Cookies( ssCookie cookie ) throws ssException
  {
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "Cookies()" );
      
    Hashtable headers = Cookies();
    if( headers == null )
      return null;
      
    // Keyed by the cookie's own name, so a second cookie with the same name replaces the first and
    // the replaced one is returned.
    Object o = headers.put( cookie.getName(), cookie );
    if( o == null )
      return null;
    else
      return (ssCookie)o;
  }

  protected final ssCookie Cookies( String name, String value ) throws ssException
  {
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "Cookies()" );
      
    Hashtable headers = Cookies();
    if( headers == null )
      return null;
      
    Object o = headers.put( name, new ssCookie( name, value ) );
    if( o == null )
      return null;
    else
      return (ssCookie)o;
  }

  // isBuffered
  
  protected final boolean getIsBuffered()
  {
    return isBuffered;
  }
  
  protected final void setIsBuffered( boolean isBuffered ) throws ssException, IOException
  {
    // Setting the current value again does nothing, even after output has begun.
    if( isBuffered == this.isBuffered )
      return;
      
    if( isBuffered )
    {
      if( !system.gListOption && content_length > 0 )
        throw new ssException( 19, "setIsBuffered()" );

      bufferedOutputStream = new ByteArrayOutputStream();
      // Count restarts at zero for the new buffer; with gListOption set this also discards the
      // count of bytes already sent.
      content_length = 0;
    }
    else
    {
      // Pending buffered bytes are sent before the buffer is dropped, so switching off loses no
      // output.
      if( this.isBuffered )
        flush();
      
      bufferedOutputStream = null;
    }

    this.isBuffered = isBuffered;
  }
  
  // ss.bufferedOutputStream methods
  
  protected final void reset() throws ssException
  {
    if( !isBuffered )
      throw new ssException( 18, "reset()" );
      
    bufferedOutputStream.reset();
  }
  
  protected final void flush() throws ssException, IOException
  {
    if( !isBuffered )
      throw new ssException( 18, "flush()" );
      
    if( bufferedOutputStream.size() > 0 )
    {
      // The count is raised before sendHeader() runs, so it already includes the buffered bytes; a
      // 300-byte buffer after 0 sent gives 300.
      content_length += bufferedOutputStream.size();
      if( !isRaw )
        sendHeader();

      bufferedOutputStream.writeTo( os );
      os.flush();
      // Emptied after the copy, so a later flush does not send the same bytes twice.
      bufferedOutputStream.reset();
    }
    else
    {
      // An empty buffer still triggers sendHeader(), so a flush with no body can send the headers.
      if( !isRaw )
        sendHeader();
    }
  }
  
  protected final void write( int b ) throws IOException
  {
    // Buffered bytes are not counted in content_length until flush().
    if( isBuffered )
      bufferedOutputStream.write( b );
    else
    {
      if( !isRaw )
        sendHeader();

      os.write( b );
      ++content_length;
    }
  }
  
  protected final void write( byte b[], int off, int len ) throws IOException
  {
    if( isBuffered )
      bufferedOutputStream.write( b, off, len );
    else
    {
      if( !isRaw )
        sendHeader();
      
      os.write( b, off, len );
      content_length += len;
    }
  }
  
  protected final void write( byte b[] ) throws IOException
  {
    if( isBuffered )
      bufferedOutputStream.write( b );
    else
    {
      if( !isRaw )
        sendHeader();
      
      os.write( b );
      content_length += b.length;
    }
  }

  protected final void print( String str ) throws IOException
  {
    if( isBuffered )
      write( str.getBytes() );
    else
    {
      if( !isRaw )
        sendHeader();
      
      // Counts encoded bytes, not characters, using the platform default charset, so one non-ASCII
      // character can add two or more.
      byte b[] = str.getBytes();
      os.write( b );
      content_length += b.length;
    }
  }

  protected final void println( String str ) throws IOException
  {
    // Appends a bare '\n', not "\r\n".
    print( str + '\n' );
  }

  protected final String bufferToString() throws ssException
  {
    if( !isBuffered )
      throw new ssException( 18, "bufferToString()" );
  
    return bufferedOutputStream.toString();
  }

  protected final byte[] bufferToByteArray() throws ssException
  {
    if( !isBuffered )
      throw new ssException( 18, "bufferToByteArray()" );
  
    return bufferedOutputStream.toByteArray();
  }

  // Charset
  
  protected final void setCharset( String s )
  {
    charset = s;
  }

  protected final String getCharset()
  {
    return charset;
  }
  
  // charset()
  
  protected final String charset()
  {
    // "UTF-8" gives "charset=UTF-8"; unset gives null.
    if( charset == null )
      return null;
      
    return "charset=" + charset;
  }
  
  // ContentType
  
  protected final void setContentType( String s )
  {
    content_type = s;
  }

  protected final String getContentType()
  {
    return content_type;
  }

  // LastModified
  
  protected final void setLastModified( long l )
  {
    last_modified = l;
  }

  protected final long getLastModified()
  {
    // The system value is stored, so it is fetched once; setting -1 again makes the next get fetch
    // it anew.
    if( last_modified == -1 )
      last_modified = system.lastModified();
      
    return last_modified;
  }

  // Expires
  
  protected final void setExpires( long l )
  {
    expires = l;
  }

  protected final long getExpires()
  {
    return expires;
  }

  // ContentEncoding
  
  protected final void setContentEncoding( String s )
  {
    content_encoding = s;
  }

  protected final String getContentEncoding()
  {
    return content_encoding;
  }

  // CacheContent
  
  protected final void setCacheContent( boolean b )
  {
    cache_content = b;
  }

  protected final boolean getCacheContent()
  {
    return cache_content;
  }

  // IsRaw
  
  protected final boolean getIsRaw()
  {
    return isRaw;
  }

  protected final void setIsRaw( boolean b ) throws ssException
  {
    // Raw mode can only be changed before any body byte is sent, unless system.gListOption is set.
    if( !system.gListOption && content_length > 0 )
      throw new ssException( 19, "setIsRaw()" );
  
    isRaw = b;
  }

  // log
	
  protected final void log( String s ) throws Exception
  {
    system.log( s );
  }
}
