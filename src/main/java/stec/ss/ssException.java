/*
 * An exception whose messages come from a fixed table of MessageFormat patterns, picked by an
 * integer code. The coded constructors pass one to four arguments, or an array, into the pattern's
 * numbered placeholders. The String constructor takes the message as given and does not use the
 * table. A code indexes the table directly, so it must be 0 to 26, or building the exception
 * throws ArrayIndexOutOfBoundsException.
 */
package stec.ss;

import java.text.MessageFormat;

final class ssException extends Exception
{
 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

/*****************************************************************************/
/****************************** OBJECT PROTECTED ******************************/
/*****************************************************************************/

  protected ssException() { super(); }
  /**
   * The text becomes the message as it is, with no pattern applied.
   */
  protected ssException(String s) 
  {
    super(s);
  }
  /**
   * For example, new ssException(0, "a.txt") gives the message "File [a.txt] was not found".
   */
  protected ssException(int code, Object arg1)
  {
    super(buildMessage(code, arg1));
  }
  protected ssException(int code, Object arg1, Object arg2)
  {
    super(buildMessage(code, arg1, arg2));
  }
  protected ssException(int code, Object arg1, Object arg2, Object arg3)
  {
    super(buildMessage(code, arg1, arg2, arg3));
  }
  protected ssException(int code, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    super(buildMessage(code, arg1, arg2, arg3, arg4));
  }
  protected ssException(int code, Object[] args)
  {
    // Formats the array directly. If the array has fewer entries than the pattern uses,
    // MessageFormat leaves the unused placeholders, such as "{2}", in the text unchanged.
    super((new MessageFormat(exceptions[code])).format(args));
  }

/*****************************************************************************/
/******************************* CLASS PRIVATE *******************************/
/*****************************************************************************/

 private static final String[] exceptions =  
 {
  "File [{0}] was not found",
  "File [{0}] already exists",
  "Variable [{0}] was not found",
  "Variable [{0}] already exists",
  "[{0}] statement encountered without corresponding [{1}] statement",
  "Unexpected exception [{0}]",
  "Unexpected {0} encountered",
  "Unexpected {0} encountered\n[{1}]",
  "Unexpected {0} [{1}] encountered",
  "Unexpected {0} [{1}] [{2}] encountered",
  "Unexpected {0} [{1}] encountered\n[{2}]",
  "Unexpected {0} encountered while searching for {1}",
  "Unexpected {0} encountered while searching for [{1}]",
  "Unexpected {0} encountered while searching for [{1}]\n[{2}]",
  "Unexpected {0} [{1}] encountered while searching for [{2}]",
  "Unexpected {0} [{1}] encountered while searching for [{2}]\n[{3}]",
  "Unexpected {0} encountered while in {1}",
  "Unexpected {0} encountered while in {1}\n[{2}]",
  "Function [{0}] was used without buffering",
  "Function [{0}] was used after content was sent to response",
  "Unexpected {0} [{1}] encountered in call to function [{2}]",
  "Unexpected number of parameters [{0}] encountered in call to function [{1}]",
  "Unexpected parameter type [{0}] encountered in call to function [{1}]",
  "Unexpected function [{0}] encountered",
  "Unexpected {0} [{2} {1} {2}] encountered",
  "Unexpected {0} [{1} {2} {3}] encountered",
  "Unexpected {0} [{1} {2}] encountered",
};

/**
 * A new MessageFormat is built on each call using the default locale, so a numeric argument is
 * formatted for that locale. For example, an Integer of 1000 appears as "1,000" in English
 * locales.
 */
private static final String buildMessage(int code, Object arg1)
{
  Object[] args = new Object[1];

  args[0] = arg1;
  return (new MessageFormat(exceptions[code])).format(args);
}

/**
 * Code 4 with "loop/next" and "do/for" gives "[loop/next] statement encountered without
 * corresponding [do/for] statement".
 */
private static final String buildMessage(int code, 
                                         Object arg1,
                                         Object arg2)
{
  Object[] args = new Object[2];

  args[0] = arg1;
  args[1] = arg2;
  return (new MessageFormat(exceptions[code])).format(args);
}

/**
 * Pattern 24 uses argument {2} twice, on both sides of {1}. For example, "expression", "+" and "x"
 * give "Unexpected expression [x + x] encountered".
 */
private static final String buildMessage(int code, 
                                         Object arg1,
                                         Object arg2,
                                         Object arg3)
{
  Object[] args = new Object[3];

  args[0] = arg1;
  args[1] = arg2;
  args[2] = arg3;
  return (new MessageFormat(exceptions[code])).format(args);
}

private static final String buildMessage(int code,
                                         Object arg1,
                                         Object arg2,
                                         Object arg3,
                                         Object arg4)
{
  Object[] args = new Object[4];

  args[0] = arg1;
  args[1] = arg2;
  args[2] = arg3;
  args[3] = arg4;
  return (new MessageFormat(exceptions[code])).format(args);
}

private static final String buildMessage(int code,
                                         Object[] args)
{
  return (new MessageFormat(exceptions[code])).format(args);
}

}
