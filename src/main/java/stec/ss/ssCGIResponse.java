/*
 * Writes a CGI-style response to standard output: header lines are built as text from the
 * inherited response fields, followed by a blank line and then the body. sendHeader writes the
 * fixed headers, then the custom headers, then the cookies, and sets headerSent so a second call
 * writes nothing. redirect skips buffering and prints a temporary-move status, a Location line and
 * the cookies through the response's own print, then marks the header sent. When Last-Modified is
 * unset, its value is taken from the system object.
 */
package stec.ss;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.servlet.http.HttpServletResponse;

final class ssCGIResponse extends ssResponse
{
  private static final String COPYRIGHT_NOTICE=
    "Copyright (c) 1997-1999 Jane Q. Sample. All rights reserved.";
// -----------------------------------------------------------------------------
  protected ssCGIResponse(ssSystem system)
  {
    super(system);
    // The body goes to standard output, the same stream the headers are printed on.
    os=System.out;
  }
// -----------------------------------------------------------------------------
  private final String status(int status)
  {
    // With status 404 the line reads "Status: 404 NOT FOUND"; a code without a case gets "UNKNOWN
    // STATUS CODE".
    String msg="Status: "+String.valueOf(status)+" ";
    switch (this.status)
    {
      case HttpServletResponse.SC_OK :
        msg=msg+"OK";
        break;
      case HttpServletResponse.SC_CREATED :
        msg=msg+"CREATED";
        break;
      case HttpServletResponse.SC_ACCEPTED :
        msg=msg+"ACCEPTED";
        break;
      case HttpServletResponse.SC_NON_AUTHORITATIVE_INFORMATION :
        msg=msg+"PARTIAL INFORMATION";
        break;
      case HttpServletResponse.SC_NO_CONTENT :
        msg=msg+"NO CONTENT";
        break;
      case HttpServletResponse.SC_MOVED_PERMANENTLY :
        msg=msg+"MOVED PERMANENTLY";
        break;
      case HttpServletResponse.SC_MOVED_TEMPORARILY :
        msg=msg+"MOVED TEMPORARILY";
        break;
      case HttpServletResponse.SC_NOT_MODIFIED :
        msg=msg+"NOT MODIFIED";
        break;
      case HttpServletResponse.SC_BAD_REQUEST :
        msg=msg+"BAD REQUEST";
        break;
      case HttpServletResponse.SC_UNAUTHORIZED :
        msg=msg+"UNAUTHORIZED";
        break;
      case HttpServletResponse.SC_FORBIDDEN :
        msg=msg+"FORBIDDEN";
        break;
      case HttpServletResponse.SC_NOT_FOUND :
        msg=msg+"NOT FOUND";
        break;
      case HttpServletResponse.SC_INTERNAL_SERVER_ERROR :
        msg=msg+"INTERNAL SERVER ERROR";
        break;
      case HttpServletResponse.SC_NOT_IMPLEMENTED :
        msg=msg+"NOT IMPLEMENTED";
        break;
      case HttpServletResponse.SC_BAD_GATEWAY :
        msg=msg+"BAD GATEWAY";
        break;
      case HttpServletResponse.SC_SERVICE_UNAVAILABLE :
        msg=msg+"SERVICE UNAVAILABLE";
        break;
      default :
        msg=msg+"UNKNOWN STATUS CODE";
        break;
    }
    return msg;
  }
// -----------------------------------------------------------------------------
  private final String status()
  {
    return status(status);
  }
// -----------------------------------------------------------------------------
  private final String contentLength()
  {
    // When a buffer exists its current size is added; 100 already counted plus 50 buffered gives
    // "Content-Length: 150".
    return "Content-Length: "+(bufferedOutputStream==null?
      content_length:content_length+bufferedOutputStream.size());
  }
// -----------------------------------------------------------------------------
  private final String contentType()
  {
    // Without a charset only the media type is written; otherwise "; charset=" and the name follow
    // it.
    if (charset==null) return "Content-Type: "+content_type;
    return "Content-Type: "+content_type+"; "
     +(charset==null?null:"charset="+charset);
  }
// -----------------------------------------------------------------------------
  private final String lastModified()
  {
    // -1 means unset; the system's value is then tried and cached in the field, and if it is still
    // -1 the header is left out.
    if (last_modified==-1) last_modified=system.lastModified();
    if (last_modified==-1) return null;
    return "Last-Modified: "+(new Date(last_modified).toGMTString());
  }
// -----------------------------------------------------------------------------
  private final String expires()
  {
    // -1 means no expiry was set, so no Expires header is written.
    if (expires==-1) return null;
    return "Expires: "+(new Date(expires).toGMTString());
  }
// -----------------------------------------------------------------------------
  private final String contentEncoding()
  {
    if (content_encoding==null) return null;
    return "Content-Encoding: "+content_encoding;
  }
// -----------------------------------------------------------------------------
  private final String cacheContent()
  {
    if (cache_content==false) return "Cache-Control: private";
    else return "Cache-Control: public";
  }
// -----------------------------------------------------------------------------
  protected final void sendHeader()
  {
    // println writes the empty line that ends the header block, and flush pushes the headers out
    // before any body bytes.
    if (headerSent==false)
    {
      System.out.print(buildHeader());
      System.out.print(buildHeader(headers));
      System.out.print(buildHeader(cookies));
      System.out.println();
      System.out.flush();
      headerSent=true;
    }
  }
// -----------------------------------------------------------------------------
  protected final void redirect(String s)
    throws ssException,IOException
  {
    // Unless the system's list option is set, a redirect after content_length has grown above zero
    // raises ssException 19.
    if (system.gListOption==false && content_length>0)
      throw new ssException(19,"redirect()");
    // The buffer is dropped and the raw flag set before any redirect line is printed.
    bufferedOutputStream=null;
    isBuffered=false;
    isRaw=true;
    status=HttpServletResponse.SC_MOVED_TEMPORARILY;
    String s1=status(status);
    // Each line ends with a bare newline; the lone newline printed after the cookies is the empty
    // line that closes the header block.
    final String cr=String.valueOf('\n');
    print(s1+cr);
    s1="Location: "+s;
    print(s1+cr);
    s1=buildHeader(cookies);
    print(s1);
    print(cr);
    // Marked sent so sendHeader will not write a second header block.
    headerSent=true;
  }
// -----------------------------------------------------------------------------
  protected final String buildHeader()
  {
    StringBuffer sb=new StringBuffer();
    // The status line is written only for codes other than 200; a CGI server assumes 200 when it
    // is absent.
    if (status!=HttpServletResponse.SC_OK)
    {
      String value=status(status);
      if (value!=null)
      {
        sb.append(value);
        sb.append("\n");
      }
    }
    String value=contentType();
    if (value!=null)
    {
      sb.append(value);
      sb.append('\n');
    }
    if (content_encoding!=null)
     value="Content-Encoding: "+content_encoding;
    else value=null;
    if (value!=null)
    {
      sb.append(value);
      sb.append('\n');
    }
    value=expires();
    if (value!=null)
    {
      sb.append(value);
      sb.append('\n');
    }
    value=lastModified();
    if (value!=null)
    {
      sb.append(value);
      sb.append('\n');
    }
    // Cache-Control is always written, private unless cache_content is true.
    if (cache_content==false) value="Cache-Control: private";
    else value="Cache-Control: public";
    if (value!=null)
    {
      sb.append(value);
      sb.append('\n');
    }
    return sb.toString();
  }
// -----------------------------------------------------------------------------
  protected final String buildHeader(Hashtable h)
  {
    StringBuffer sb=new StringBuffer();
    // A null table adds no lines.
    if (h==null) return sb.toString();
    ssCookie c;
    String name,key,value;
    for (Enumeration e=h.keys();e.hasMoreElements();)
    {
      key=(String)e.nextElement();
      // Identity with the headers field picks the format: that table holds strings written as
      // "name: value", and any other table is read as cookies, each ssCookie written after
      // "Set-Cookie: ".
      if (h==headers)
      {
        value=(String)h.get(key);
        sb.append(key);
        sb.append(": ");
        sb.append(value);
        sb.append('\n');
      }
      else
      {
        c=(ssCookie)h.get(key);
        name="Set-Cookie: "+c.toString();
        sb.append(name);
        sb.append('\n');
      }
    }
    return sb.toString();
  }
// -----------------------------------------------------------------------------
  private final String toHeader()
  {
    // Gives the same text sendHeader prints, without the closing empty line.
    return buildHeader()+buildHeader(headers)+buildHeader(cookies);
  }
// -----------------------------------------------------------------------------
}
