/*
 * Holds one HTTP cookie's name, value and optional attributes, and renders them as Set-Cookie
 * header text. The constructors and setters change the fields. toString builds the text again on
 * each call, so it always reflects the current fields, and toHeader only puts the header name in
 * front of it.
 */
package stec.ss;

import java.net.URLEncoder;
import java.util.Date;

final class ssCookie
{
  static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                           "Alex Sample. "+
                                           "All rights reserved.";

/*****************************************************************************/
/****************************** OBJECT PRIVATE *******************************/
/*****************************************************************************/

 private String   name,
                  value; 
 /**
  * The value -1 means no expiry, and toString then leaves out the expires attribute. Any other
  * value is read as milliseconds since the epoch and passed to Date.
  */
 private long     expires = -1;   
 private String   path,
                  domain;
 private boolean  isSecure = false;

/*****************************************************************************/
/***************************** OBJECT PROTECTED ******************************/
/*****************************************************************************/
 
/**
 * ssCookie
 * <br><br>
 * just saves the args in the object
 */

protected ssCookie(String name, String value)
{
  // Only the name and value are set here, so the cookie starts with no expiry, no path, no domain
  // and no secure flag.
  this.name  = name;
  this.value = value;
}

/**
 * ssCookie
 * <br><br>
 * copy constructor
 */

protected ssCookie(ssCookie cookie)
{
  // Copies every field, so setters called on the copy leave the source cookie unchanged.
  this.name    = cookie.name;
  this.value   = cookie.value;
  this.expires = cookie.expires;
  this.path    = cookie.path;
  this.domain  = cookie.domain;
  this.isSecure= cookie.isSecure;
}

protected final String toHeader()
{
  return "Set-Cookie: "+toString();
}

public final String toString()
{
  StringBuffer buffer = new StringBuffer();

  // Only the value is URL-encoded and the name goes out as given. A null value gives "name=;". For
  // example, name "id", value "a b" and path "/" give "id=a+b; path=/;".
  buffer.append(name);
  buffer.append("=");
  if (value != null)
  {
    buffer.append(URLEncoder.encode(value));
  }
  buffer.append(';');
  if (expires != -1)
  {
    buffer.append(" expires=");
    // The expiry is written as a GMT date string built from the stored milliseconds.
    buffer.append(new Date(expires).toGMTString());
    buffer.append(';');
  }
  // A null path or domain leaves that attribute out. A non-null one is written as given, without
  // encoding.
  if (path != null)
  {
    buffer.append(" path=");
    buffer.append(path);
    buffer.append(';');
  }
  if (domain != null)
  {
    buffer.append(" domain=");
    buffer.append(domain);
    buffer.append(';');
  }
  if (isSecure)
  {
    buffer.append(" secure");
    buffer.append(';');
  }
  return buffer.toString();
}

protected final String getName()            { return name;       }
protected final String getValue()           { return value;      }
protected final void   setValue(String v)   { this.value = v;    }
protected final String expires()            { return new Date(expires).toGMTString(); }
protected final long   getExpires()         { return expires;    }
protected final void   setExpires(long t)   { this.expires = t;  }
protected final String getPath()            { return path;       }  
protected final void   setPath(String s)    { this.path = s;     }
protected final String getDomain()          { return domain;     }  
protected final void   setDomain(String s)  { this.domain = s;   }
protected final boolean isSecure()          { return isSecure;   }  
protected final void   setIsSecure(boolean b)     { this.isSecure = b; }
                                     
}
