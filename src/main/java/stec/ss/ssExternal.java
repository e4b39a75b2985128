/*
 * Runs external functions chosen by name. Only "dummy" is recognised. It requires exactly one
 * argument and returns a new ssValue holding that argument's value. Any other name gives null.
 */
package stec.ss;

import java.util.Vector;

/**
 *  This is for defining external functions.
 *  <br><br>
 */

final class ssExternal
{

 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

/*****************************************************************************/
/*********************************** EVAL ************************************/
/*****************************************************************************/

/**
 * evaluateFunction
 * <br><br>
 * Just performs a switch over the method names
 */

protected final static ssValue evaluateFunction(String name, 
                                                Vector parameters)
  throws Exception
{
  ssValue value;

  // Names are compared exactly, including case.
  if (name.equals("dummy"))
  {
    // With two arguments, this gives "Unexpected number of parameters [2] encountered in call to
    // function [dummy]".
    if (parameters.size() != 1)
      throw new ssException(21, new Integer(parameters.size()), name);
    value = (ssValue)parameters.elementAt(0);
    // The type tests run in this order. A long comes back as a double, which loses precision above
    // 2^53. A type matching none of the tests throws code 22, with the type name in the message.
    if (value.isString())
      return new ssValue(value.getStringValue());
    else if (value.isDouble())
      return new ssValue(value.getDoubleValue());
    else if (value.isInteger())
      return new ssValue(value.getIntegerValue());
    else if (value.isLong())
      return new ssValue((double)value.getLongValue());
    else if (value.isObject())
      return new ssValue(value.getObjectValue());
    else
      throw new ssException(22, value.getTypeString(), name);
  }
  else
    return null;
}

/*****************************************************************************/
/********************************* FUNCTIONS *********************************/
/*****************************************************************************/

private static final int dummy(int i)
{
  return i;
}

private static final String dummy(String s)
{
  return s;
}

private static final double dummy(double d)
{
  return d;
}

private static final Object dummy(Object o)
{
  return o;
}

}
