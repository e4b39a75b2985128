/*
 * Adapts the interpreter's built-in function calls to request, response, cookie, string,
 * environment and system methods. Each public _name method checks the parameter count with count,
 * then checks parameter types through typed and the helpers built on it, makes one call and wraps
 * the result as an ssValue. Object-bound functions take their target object as parameter 0. Names
 * shared by several classes (cookies, getexpires, setexpires, path, log and flush) choose their
 * target by testing the class of that first parameter. Each wrapper checks the count before it
 * reads a parameter, so a call with too few parameters reports error 21 rather than failing on a
 * missing element.
 */
package stec.ss;

import java.util.Hashtable;

/**
 *  The built-in script functions. ssStatementProcessor.evaluateFunction calls
 *  _name(system) with the function's name in system.gFunction and its parameters in
 *  system.gParameters; obj.name(a, b) arrives as (obj, a, b). Each wrapper only converts
 *  the parameters and the result and calls the existing method.
 *  <br><br>
 */

final class ssWrappers
{

/*****************************************************************************/
/********************************** HELPERS **********************************/
/*****************************************************************************/

private static int count(ssSystem system, int min, int max)
  throws ssException
{
  // Checks the count against an inclusive range and returns it, so wrappers with several forms can
  // branch on the result. For example, count(system, 1, 3) with four parameters throws error 21
  // carrying the count 4 and the function name from gFunction.
  int n = system.gParameters.size();

  if (n < min || n > max)
    throw new ssException(21, new Integer(n), system.gFunction);
  return n;
}

private static ssValue param(ssSystem system, int i)
{
  // There is no bounds check here; callers reach this only after count has confirmed that index i
  // exists.
  return (ssValue)system.gParameters.elementAt(i);
}

private static ssValue typed(ssSystem system, int i, boolean ok)
  throws ssException
{
  // Raises error 22 naming the parameter's script type. The caller computes ok, so each typed
  // helper below supplies its own test.
  if (!ok)
    throw new ssException(22, param(system, i).getTypeString(), system.gFunction);
  return param(system, i);
}

private static Object object(ssSystem system, int i, Class type)
  throws Exception
{
  ssValue value = param(system, i);

  // Accepts only object values whose object is an instance of type. isObject is tested first, so
  // getObjectValue is not read from a string or number. An object value holding null fails,
  // because Class.isInstance(null) is false.
  return typed(system, i, value.isObject() && type.isInstance(value.getObjectValue())).getObjectValue();
}

private static String string(ssSystem system, int i)
  throws Exception
{
  // Any non-null value passes and is converted by getStringValue, so a number such as 42 is
  // accepted where text is expected. Only the null value raises error 22.
  return typed(system, i, !param(system, i).isNull()).getStringValue();
}

private static int integer(ssSystem system, int i)
  throws Exception
{
  // Accepts numeric values only; the conversion itself is left to getIntegerValue.
  return typed(system, i, param(system, i).isNumeric()).getIntegerValue();
}

private static long longValue(ssSystem system, int i)
  throws Exception
{
  // Makes the same numeric check as integer, for parameters passed on as long, such as skip
  // counts, times and lengths.
  return typed(system, i, param(system, i).isNumeric()).getLongValue();
}

// the object a function was called on, or null when there is none
private static Object first(ssSystem system)
  throws Exception
{
  // Works with no parameters because the size test runs first, so the shared functions can probe
  // parameter 0 before any count check.
  if (system.gParameters.size() == 0 || !param(system, 0).isObject())
    return null;
  return param(system, 0).getObjectValue();
}

private static ssRequest request(ssSystem system, int min, int max)
  throws Exception
{
  // The count is checked before parameter 0 is read, so a request function called without an
  // object reports error 21 instead of failing on the index. Parameter 0 must then hold an
  // ssRequest.
  count(system, min, max);
  return (ssRequest)object(system, 0, ssRequest.class);
}

private static ssResponse response(ssSystem system, int min, int max)
  throws Exception
{
  // Follows the same order as request: count first, then parameter 0 must be an ssResponse.
  count(system, min, max);
  return (ssResponse)object(system, 0, ssResponse.class);
}

private static ssCookie cookie(ssSystem system, int min, int max)
  throws Exception
{
  // Follows the same order again: parameter 0 must be an ssCookie.
  count(system, min, max);
  return (ssCookie)object(system, 0, ssCookie.class);
}

private static String[] array(ssSystem system, int i)
  throws Exception
{
  // Parameter i must be an object holding a String[]; a string or a number gives error 22.
  return (String[])object(system, i, String[].class);
}

// a String result becomes a string value, any other object an object value, null the null value
private static ssValue value(Object o)
{
  if (o instanceof String)
    return new ssValue((String)o);
  return new ssValue(o);
}

/*****************************************************************************/
/********************************** REQUEST **********************************/
/*****************************************************************************/

public static ssValue _querystring(ssSystem system) throws Exception
{
  // One to three parameters select the overload: the object alone, a name, or a name with an
  // integer index that picks one of several values for that name.
  ssRequest request = request(system, 1, 3);

  // The switch uses the size already validated by request, so default can only be the
  // three-parameter form.
  switch (system.gParameters.size())
  {
    case 1:  return value(request.QueryString());
    case 2:  return value(request.QueryString(string(system, 1)));
    default: return value(request.QueryString(string(system, 1), integer(system, 2)));
  }
}

public static ssValue _content(ssSystem system) throws Exception
{
  // Offers the same three forms as _querystring, applied to the request content.
  ssRequest request = request(system, 1, 3);

  switch (system.gParameters.size())
  {
    case 1:  return value(request.Content());
    case 2:  return value(request.Content(string(system, 1)));
    default: return value(request.Content(string(system, 1), integer(system, 2)));
  }
}

public static ssValue _form(ssSystem system) throws Exception
{
  // Offers the same three forms, applied to the posted form.
  ssRequest request = request(system, 1, 3);

  switch (system.gParameters.size())
  {
    case 1:  return value(request.Form());
    case 2:  return value(request.Form(string(system, 1)));
    default: return value(request.Form(string(system, 1), integer(system, 2)));
  }
}

public static ssValue _formdata(ssSystem system) throws Exception
{
  return value(request(system, 1, 1).formData());
}

public static ssValue _servervariable(ssSystem system) throws Exception
{
  // One parameter lists the server variables; a second parameter names a single variable.
  ssRequest request = request(system, 1, 2);

  if (system.gParameters.size() == 1)
    return value(request.ServerVariable());
  return value(request.ServerVariable(string(system, 1)));
}

public static ssValue _available(ssSystem system) throws Exception
{
  return new ssValue(request(system, 1, 1).available());
}

public static ssValue _read(ssSystem system) throws Exception
{
  return new ssValue(request(system, 1, 1).read());
}

public static ssValue _skip(ssSystem system) throws Exception
{
  // The count goes through longValue, so it must be numeric.
  return new ssValue(request(system, 2, 2).skip(longValue(system, 1)));
}

/*****************************************************************************/
/********************************* RESPONSE **********************************/
/*****************************************************************************/

public static ssValue _print(ssSystem system) throws Exception
{
  // Returns Java null rather than an ssValue, like the other setter and output wrappers. _call, by
  // contrast, turns a null result into the script's null value.
  response(system, 2, 2).print(string(system, 1));
  return null;
}

public static ssValue _println(ssSystem system) throws Exception
{
  response(system, 2, 2).println(string(system, 1));
  return null;
}

public static ssValue _write(ssSystem system) throws Exception
{
  // write takes an integer, unlike print and println, which take text.
  response(system, 2, 2).write(integer(system, 1));
  return null;
}

public static ssValue _setstatus(ssSystem system) throws Exception
{
  response(system, 2, 2).setStatus(integer(system, 1));
  return null;
}

public static ssValue _getstatus(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getStatus());
}

public static ssValue _setcontenttype(ssSystem system) throws Exception
{
  response(system, 2, 2).setContentType(string(system, 1));
  return null;
}

public static ssValue _getcontenttype(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).getContentType());
}

public static ssValue _setcharset(ssSystem system) throws Exception
{
  response(system, 2, 2).setCharset(string(system, 1));
  return null;
}

public static ssValue _getcharset(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).getCharset());
}

public static ssValue _charset(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).charset());
}

public static ssValue _setcontentencoding(ssSystem system) throws Exception
{
  response(system, 2, 2).setContentEncoding(string(system, 1));
  return null;
}

public static ssValue _getcontentencoding(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).getContentEncoding());
}

public static ssValue _setlastmodified(ssSystem system) throws Exception
{
  response(system, 2, 2).setLastModified(longValue(system, 1));
  return null;
}

public static ssValue _getlastmodified(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getLastModified());
}

public static ssValue _setcachecontent(ssSystem system) throws Exception
{
  // There is no type check here: isTrue decides the flag from whatever value is passed.
  response(system, 2, 2).setCacheContent(param(system, 1).isTrue());
  return null;
}

public static ssValue _getcachecontent(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getCacheContent());
}

public static ssValue _setcontentlength(ssSystem system) throws Exception
{
  response(system, 2, 2).setContentLength(longValue(system, 1));
  return null;
}

public static ssValue _getcontentlength(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getContentLength());
}

public static ssValue _setisbuffered(ssSystem system) throws Exception
{
  response(system, 2, 2).setIsBuffered(param(system, 1).isTrue());
  return null;
}

public static ssValue _getisbuffered(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getIsBuffered());
}

public static ssValue _reset(ssSystem system) throws Exception
{
  response(system, 1, 1).reset();
  return null;
}

public static ssValue _buffertostring(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).bufferToString());
}

public static ssValue _buffertobytearray(ssSystem system) throws Exception
{
  return value(response(system, 1, 1).bufferToByteArray());
}

public static ssValue _setisraw(ssSystem system) throws Exception
{
  response(system, 2, 2).setIsRaw(param(system, 1).isTrue());
  return null;
}

public static ssValue _getisraw(ssSystem system) throws Exception
{
  return new ssValue(response(system, 1, 1).getIsRaw());
}

public static ssValue _headers(ssSystem system) throws Exception
{
  // Offers three forms: all headers, one header by name, or a name with a value, both taken as
  // text.
  ssResponse response = response(system, 1, 3);

  switch (system.gParameters.size())
  {
    case 1:  return value(response.Headers());
    case 2:  return value(response.Headers(string(system, 1)));
    default: return value(response.Headers(string(system, 1), string(system, 2)));
  }
}

public static ssValue _redirect(ssSystem system) throws Exception
{
  response(system, 2, 2).redirect(string(system, 1));
  return null;
}

public static ssValue _encode(ssSystem system) throws Exception
{
  // encode is static on ssResponse, so this function takes its single string directly and needs no
  // response object.
  count(system, 1, 1);
  return value(ssResponse.encode(string(system, 0)));
}

/*****************************************************************************/
/********************************** COOKIE ***********************************/
/*****************************************************************************/

public static ssValue _getname(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).getName());
}

public static ssValue _getvalue(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).getValue());
}

public static ssValue _setvalue(ssSystem system) throws Exception
{
  cookie(system, 2, 2).setValue(string(system, 1));
  return null;
}

public static ssValue _expires(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).expires());
}

public static ssValue _getpath(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).getPath());
}

public static ssValue _setpath(ssSystem system) throws Exception
{
  cookie(system, 2, 2).setPath(string(system, 1));
  return null;
}

public static ssValue _getdomain(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).getDomain());
}

public static ssValue _setdomain(ssSystem system) throws Exception
{
  cookie(system, 2, 2).setDomain(string(system, 1));
  return null;
}

public static ssValue _issecure(ssSystem system) throws Exception
{
  // Primitive results go straight to the ssValue constructor rather than through value(), as in
  // the other getters that return numbers or flags.
  return new ssValue(cookie(system, 1, 1).isSecure());
}

public static ssValue _setissecure(ssSystem system) throws Exception
{
  cookie(system, 2, 2).setIsSecure(param(system, 1).isTrue());
  return null;
}

public static ssValue _toheader(ssSystem system) throws Exception
{
  return value(cookie(system, 1, 1).toHeader());
}

/*****************************************************************************/
/************************ SHARED BY SEVERAL CLASSES **************************/
/*****************************************************************************/

public static ssValue _cookies(ssSystem system) throws Exception
{
  // Dispatches on parameter 0. A request reads the incoming cookies; anything else goes to the
  // response path. There, a first parameter that is not a response gives error 22, and an empty
  // list gives error 21.
  if (first(system) instanceof ssRequest)
  {
    // A request accepts only the object alone, which lists all cookies, or the object with a
    // cookie name.
    ssRequest request = request(system, 1, 2);

    if (system.gParameters.size() == 1)
      return value(request.Cookies());
    return value(request.Cookies(string(system, 1)));
  }
  ssResponse response = response(system, 1, 3);

  // Sizes 1 and 3 are settled here; the remaining size, 2, falls through to the checks below.
  switch (system.gParameters.size())
  {
    case 1:  return value(response.Cookies());
    case 3:  return value(response.Cookies(string(system, 1), string(system, 2)));
  }
  // With two parameters, an object second parameter must be an ssCookie and is passed to Cookies
  // as it is; any other value is taken as a cookie name. BuiltinsTest uses the name form to fetch
  // the cookie made by cookies("sid", "7").
  if (param(system, 1).isObject())
    return value(response.Cookies((ssCookie)object(system, 1, ssCookie.class)));
  return value(response.Cookies(string(system, 1)));
}

public static ssValue _getexpires(ssSystem system) throws Exception
{
  // Only a cookie first parameter selects the cookie. Any other value goes to the response path,
  // which raises error 21 or 22 unless it gets a lone response.
  if (first(system) instanceof ssCookie)
    return new ssValue(cookie(system, 1, 1).getExpires());
  return new ssValue(response(system, 1, 1).getExpires());
}

public static ssValue _setexpires(ssSystem system) throws Exception
{
  // Uses the same dispatch as _getexpires, and the time is read as a long for either target.
  if (first(system) instanceof ssCookie)
    cookie(system, 2, 2).setExpires(longValue(system, 1));
  else
    response(system, 2, 2).setExpires(longValue(system, 1));
  return null;
}

public static ssValue _path(ssSystem system) throws Exception
{
  // The bare path() form takes no parameters, so path(x) with a non-request x gives error 21.
  if (first(system) instanceof ssRequest)
    return value(request(system, 1, 1).path());
  count(system, 0, 0);
  return value(system.path());
}

public static ssValue _log(ssSystem system) throws Exception
{
  // A response first parameter logs through that response with one string. Otherwise exactly one
  // parameter, converted to text, goes to the system log, so log("text") needs no object.
  if (first(system) instanceof ssResponse)
    response(system, 2, 2).log(string(system, 1));
  else
  {
    count(system, 1, 1);
    system.log(string(system, 0));
  }
  return null;
}

public static ssValue _flush(ssSystem system) throws Exception
{
  // A lone response flushes that response. With no parameters the system is flushed, and any other
  // call gives error 21.
  if (first(system) instanceof ssResponse)
    response(system, 1, 1).flush();
  else
  {
    count(system, 0, 0);
    system.flush();
  }
  return null;
}

/*****************************************************************************/
/********************************** STRINGS **********************************/
/*****************************************************************************/

public static ssValue _count(ssSystem system) throws Exception
{
  count(system, 2, 2);
  // Both arguments are read as text. BuiltinsTest expects count("a,b,c", ",") to give 2 and dcount
  // to give 3 for the same input.
  return new ssValue(ssString.count(string(system, 0), string(system, 1)));
}

public static ssValue _dcount(ssSystem system) throws Exception
{
  count(system, 2, 2);
  return new ssValue(ssString.dcount(string(system, 0), string(system, 1)));
}

public static ssValue _indexof(ssSystem system) throws Exception
{
  // The pattern is passed as bytes from String.getBytes(), which uses the platform default
  // charset. A third parameter sets the search start, so indexof("abab", "ab", 1) gives 2 in
  // BuiltinsTest.
  if (count(system, 2, 3) == 2)
    return new ssValue(ssString.indexOf(string(system, 0), string(system, 1).getBytes()));
  return new ssValue(ssString.indexOf(string(system, 0), string(system, 1).getBytes(), integer(system, 2)));
}

public static ssValue _equals(ssSystem system) throws Exception
{
  count(system, 2, 2);
  // Compares the first string with the default-charset bytes of the second.
  return new ssValue(ssString.equals(string(system, 0), string(system, 1).getBytes()));
}

public static ssValue _ssstringarray(ssSystem system) throws Exception
{
  // The form is decided in order. Two parameters take an array and an integer, and one object
  // parameter takes an array. Anything else is read as the size of a new array; BuiltinsTest
  // expects ssstringarray(3) to have length 3 and ssstringarray(a, 2) length 2.
  if (count(system, 1, 2) == 2)
    return value(ssStringArray.ssStringArray(array(system, 0), integer(system, 1)));
  if (param(system, 0).isObject())
    return value(ssStringArray.ssStringArray(array(system, 0)));
  return value(ssStringArray.ssStringArray(integer(system, 0)));
}

public static ssValue _elementat(ssSystem system) throws Exception
{
  count(system, 2, 2);
  return value(ssStringArray.elementAt(array(system, 0), integer(system, 1)));
}

public static ssValue _setelementat(ssSystem system) throws Exception
{
  count(system, 3, 3);
  // The value comes before the index, so setelementat(a, "x", 1) stores x at index 1.
  ssStringArray.setElementAt(array(system, 0), string(system, 1), integer(system, 2));
  return null;
}

public static ssValue _length(ssSystem system) throws Exception
{
  count(system, 1, 1);
  return new ssValue(ssStringArray.length(array(system, 0)));
}

public static ssValue _env(ssSystem system) throws Exception
{
  // Zero parameters call env(). Otherwise parameter 0 is tried as a Hashtable before the general
  // object test, because array would reject a Hashtable with error 22. Other objects must be
  // String[], and non-objects are read as a name.
  if (count(system, 0, 1) == 0)
    return value(ssEnv.env());
  if (first(system) instanceof Hashtable)
    return value(ssEnv.env((Hashtable)first(system)));
  if (param(system, 0).isObject())
    return value(ssEnv.env(array(system, 0)));
  return value(ssEnv.env(string(system, 0)));
}

/*****************************************************************************/
/********************************** SYSTEM ***********************************/
/*****************************************************************************/

public static ssValue _call(ssSystem system) throws Exception
{
  count(system, 1, 1);
  // processCall gives null when the called script returns nothing. The (Object) cast selects the
  // ssValue(Object) constructor, the same one value() uses, so the script receives the null value
  // and isnull(call(...)) yields 1.
  ssValue value = system.processCall(string(system, 0));

  if (value == null)
    return new ssValue((Object)null);
  return value;
}

public static ssValue _make(ssSystem system) throws Exception
{
  // One parameter makes the template under its default output name; a second parameter gives the
  // output name. BuiltinsTest shows page.isp going to page.out, and *.html becoming page.html.
  if (count(system, 1, 2) == 1)
    system.processMake(string(system, 0));
  else
    system.processMake(string(system, 0), string(system, 1));
  return null;
}

public static ssValue _display(ssSystem system) throws Exception
{
  count(system, 1, 1);
  system.display(string(system, 0));
  return null;
}

public static ssValue _writeline(ssSystem system) throws Exception
{
  count(system, 1, 1);
  system.writeLine(string(system, 0));
  return null;
}

public static ssValue _lastmodified(ssSystem system) throws Exception
{
  count(system, 0, 0);
  // Takes no parameters; the result comes from the system itself.
  return new ssValue(system.lastModified());
}

public static ssValue _isnull(ssSystem system) throws Exception
{
  count(system, 1, 1);
  // There is no type check here, since any value, including null, is a valid argument to test.
  return new ssValue(param(system, 0).isNull());
}

public static ssValue _isnumeric(ssSystem system) throws Exception
{
  count(system, 1, 1);
  // Any value is accepted; the result is its isNumeric test, as 1 or 0 in the script.
  return new ssValue(param(system, 0).isNumeric());
}

}
