/*
 * Adapts the interpreter's response to a servlet container. The constructor points the inherited
 * output stream at the servlet's output stream. sendHeader copies status, content type and
 * charset, encoding, dates, cache policy, extra headers and cookies from inherited fields onto the
 * HttpServletResponse, once only, guarded by headerSent. redirect sets a 302 status and Location,
 * then marks headers as sent so a later sendHeader does nothing.
 */
package stec.ss;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

final
class ssServletResponse extends ssResponse
{
    private static final String COPYRIGHT =
        "Copyright (c) 1997-1999 Sample Vendor. All rights reserved.";

    /**
     * Wrapped servlet response; every status, header and cookie call below goes to it.
     */
    HttpServletResponse response;

    protected
    ssServletResponse (ssSystem aSystem, HttpServletResponse aResponse)
        throws IOException
    {
        super (aSystem);

        response = aResponse;
        // Output written through the inherited os stream reaches the client through the servlet
        // stream.
        os = response.getOutputStream ();
    }
    
    protected
    void
    sendHeader ()
    {
        String    aName;
        String    aValue;
        Cookie    aServletCookie;
        ssCookie  aCookie;

        // Once headerSent is true, later calls skip everything, so headers are applied at most
        // once.
        if (headerSent == false)
        {
            // Set status

            response.setStatus (status);

            // Set content type

            if (charset == null)
            {
                response.setContentType (content_type);
            } else {
                // Here charset is non-null, so "text/html" with "UTF-8" yields "text/html;
                // charset=UTF-8".
                response.setContentType (content_type + "; " +
                    (charset == null ? null : ("charset=" + charset)));
            }

            // Set content encoding

            if (content_encoding != null)
            {
                response.setHeader ("Content-Encoding", content_encoding);
            }

            // Set last-modified date

            if (last_modified == -1)
            {
                // fall back to the system's last modification time

                last_modified = system.lastModified ();
            }

            // A value of -1 means unset and was replaced just above by the system's time.
            response.setDateHeader ("Last-Modified", last_modified);

            // Set expiration date

            response.setDateHeader ("Expires", expires);

            // Set cache-control

            if (cache_content == false)
            {
                response.setHeader ("Cache-Control", "private");
            } else {
                response.setHeader ("Cache-Control", "public");
            }

            // Set headers

            if (headers != null)
            {
                for (Enumeration e = headers.keys (); e.hasMoreElements (); )
                {
                    aName = (String) e.nextElement ();
                    aValue = (String) headers.get (aName);
                    // setHeader replaces earlier values of the same name, so table entries can
                    // override Content-Encoding or Cache-Control set above; Hashtable order is
                    // unspecified.
                    response.setHeader (aName, aValue);
                }
            }

            // Set cookies

            if (cookies != null)
            {
                for (Enumeration e = cookies.keys (); e.hasMoreElements (); )
                {
                    aName = (String) e.nextElement ();
                    aCookie = (ssCookie) cookies.get (aName);

                    // The cookie name comes from the table key, not from the ssCookie itself.
                    aServletCookie = new Cookie (aName, aCookie.getValue ());

                    // set expires

                    if (aCookie.getExpires () != -1)
                    {
                        // The expiry is narrowed to int seconds; -1 leaves the servlet's default
                        // max age.
                        aServletCookie.setMaxAge ((int) aCookie.getExpires ());
                    }

                    // set path

                    if (aCookie.getPath () != null)
                    {
                        aServletCookie.setPath (aCookie.getPath ());
                    }

                    // set domain

                    if (aCookie.getDomain () != null)
                    {
                        aServletCookie.setDomain (aCookie.getDomain ());
                    }

                    // set secure

                    aServletCookie.setSecure (aCookie.isSecure ());

                    // add cookie to response

                    response.addCookie (aServletCookie);
                }
            }

            // End of header, mark header as sent

            headerSent = true;
        }
    }

    protected
    void
    redirect (String aLocation)
        throws ssException, IOException
    {
        // check to make sure nothing has been sent
        // unless the list option is set
 
       if (system.gListOption == false && content_length > 0)
       {
           // Error 19 is raised when content was already written and the list option is off.
           throw new ssException (19, "redirect()");
       }

       // Reset output stream

       bufferedOutputStream = null;
       isBuffered = false;
       // Drops any buffered stream reference and switches to raw output before redirecting.
       isRaw = true;

       // send Redirect message

       response.setStatus (HttpServletResponse.SC_MOVED_TEMPORARILY);
       response.setHeader ("Location", aLocation);

       // Without this flag, a later sendHeader would overwrite the 302 with the status field.
       headerSent = true;
    }
}
