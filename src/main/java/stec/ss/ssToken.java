package stec.ss;

import java.util.Hashtable;

// <p>This class provides a symbol and it's type</p>

final class ssToken {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  /**
   * Keys are lower case, and bToken lowercases its input before lookup.
   */
  private static Hashtable keywords;
  /**
   * Codes are 49 symbol name, 50 int, 51 string and 52 double. Operators use their character code,
   * and 53 to 55 are the two-character operators. Keyword codes 56, 57, 65 and 97 to 115 clash
   * with no operator code, and a new code must not clash either.
   */
  private byte token; // symbol type
  private String sValue; // If the symbol is a string
  private int iValue; // If the symbol is an int
  private double dValue; // If the symbol is a double

  static {
    keywords = new Hashtable();
    keywords.put("and", new Byte(ssConstants.bTK_AND));
    keywords.put("or", new Byte(ssConstants.bTK_OR));
    keywords.put("xor", new Byte(ssConstants.bTK_XOR));
    keywords.put("if", new Byte(ssConstants.bTK_IF));
    keywords.put("then", new Byte(ssConstants.bTK_THEN));
    keywords.put("else", new Byte(ssConstants.bTK_ELSE));
    keywords.put("elseif", new Byte(ssConstants.bTK_ELSEIF));
    keywords.put("end", new Byte(ssConstants.bTK_ENDIF));
    keywords.put("loop", new Byte(ssConstants.bTK_LOOP));
    keywords.put("while", new Byte(ssConstants.bTK_WHILE));
    keywords.put("until", new Byte(ssConstants.bTK_UNTIL));
    keywords.put("do", new Byte(ssConstants.bTK_DO));
    keywords.put("break", new Byte(ssConstants.bTK_BREAK));
    keywords.put("continue", new Byte(ssConstants.bTK_CONTINUE));
    keywords.put("return", new Byte(ssConstants.bTK_RETURN));
    keywords.put("for", new Byte(ssConstants.bTK_FOR));
    keywords.put("each", new Byte(ssConstants.bTK_EACH));
    keywords.put("to", new Byte(ssConstants.bTK_TO));
    keywords.put("step", new Byte(ssConstants.bTK_STEP));
    keywords.put("next", new Byte(ssConstants.bTK_NEXT));
    keywords.put("include", new Byte(ssConstants.bTK_INCLUDE));
    keywords.put("exit", new Byte(ssConstants.bTK_EXIT));
  }

  protected ssToken() {
    // Token 0 matches no case in the getters, so they throw until a type is set.
    this.token = ssConstants.bTK_UNKNOWN;
  }

  protected ssToken(byte token) {
    this.token = token;
  }

  protected ssToken(String sValue) {
    this.token = ssConstants.bTK_STRING;
    this.sValue = sValue;
  }

  protected ssToken(int iValue) {
    this.token = ssConstants.bTK_INTEGER;
    this.iValue = iValue;
  }

  protected ssToken(double dValue) {
    this.token = ssConstants.bTK_DOUBLE;
    this.dValue = dValue;
  }

  protected final void setSymbol(String sValue) {
    // Only token and sValue change. iValue and dValue keep their old contents.
    this.token = ssConstants.bTK_SYMBOL;
    this.sValue = sValue;
  }

  protected ssToken(byte token, String sValue) {
    this.token = token;
    this.sValue = sValue;
  }

  protected ssToken(byte token, int iValue) {
    this.token = token;
    this.iValue = iValue;
  }

  protected ssToken(byte token, double dValue) {
    this.token = token;
    this.dValue = dValue;
  }

  /**
   * <p>Obtains the values of a symbol.</p>
   *
   * @return String string value of symbol.
   */
  protected final String getSymbol()
      throws ssException {
    switch (token) {
    case ssConstants.bTK_SYMBOL:
      return (sValue);
    default:
      // The error shows the token code cast to a char.
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final byte getToken() {
    return (token);
  }

  protected final String getStringValue()
      throws ssException {
    switch (token) {
    // A data block is read as a string here and in toString.
    case ssConstants.bTK_DATABLOCK:
    case ssConstants.bTK_STRING:
      return (sValue);
    case ssConstants.bTK_INTEGER:
      return (String.valueOf(iValue));
    case ssConstants.bTK_DOUBLE:
      return (String.valueOf(dValue));
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final int getIntegerValue()
      throws ssException {
    switch (token) {
    case ssConstants.bTK_INTEGER:
    // A line count is read only as an int. getStringValue and getDoubleValue throw for it.
    case ssConstants.bTK_LINECOUNT:
      return (iValue);
    case ssConstants.bTK_STRING:
      // The string must hold a whole number or NumberFormatException is thrown.
      return (Integer.parseInt(sValue));
    case ssConstants.bTK_DOUBLE:
      // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
      return (new Double(dValue).intValue());
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final double getDoubleValue()
      throws ssException {
    switch (token) {
    case ssConstants.bTK_INTEGER:
      return (iValue);
    case ssConstants.bTK_STRING:
      // The string is parsed as a double: "42" gives 42.0 and "4.5" gives 4.5.
      return (Double.parseDouble(sValue));
    case ssConstants.bTK_DOUBLE:
      return (dValue);
    default:
      throw new ssException(8,
                            "data type",
                            String.valueOf((char)token));
    }
  }

  protected final void setToken(byte token) {
    this.token = token;
  }

  protected final void setToken(byte token, String sValue) {
    this.token = token;
    this.sValue = sValue;
  }

  protected final void setValue(String sValue) {
    this.token = ssConstants.bTK_STRING;
    this.sValue = sValue;
  }

  protected final void setValue(int iValue) {
    this.token = ssConstants.bTK_INTEGER;
    this.iValue = iValue;
  }

  protected final void setValue(double dValue) {
    this.token = ssConstants.bTK_DOUBLE;
    this.dValue = dValue;
  }

  public final String toString() {
    switch (token) {
    case ssConstants.bTK_DATABLOCK:
    case ssConstants.bTK_SYMBOL: // symbol name
    case ssConstants.bTK_STRING: // string value
      return (sValue);
    case ssConstants.bTK_INTEGER:
      return (String.valueOf(iValue));
    case ssConstants.bTK_DOUBLE:
      return (String.valueOf(dValue));
    default:
      return (ssToken.sToken(token));
    }
  }

  /**
   * <p>Method to convert a string to a token.</p>
   *
   * <p>Keywords are matched without regard to case.  Strings that are not
   * an operator or a keyword are turned to a token of -1.</p>
   *
   * @param s String token.
   * @return byte token.
   */
  protected static final byte bToken(String s) {
    Object o;

    // A single character goes through the operator switch, so a one-letter string is never a
    // keyword.
    if (s.length() == 1) {
      return (ssToken.bToken((byte)s.charAt(0)));
    }

    // Two-character operators get codes of their own because they have no single character code.
    if (s.equals("<>")) {
      return (ssConstants.bTK_NE);
    }
    else if (s.equals("<=")) {
      return (ssConstants.bTK_LE);
    }
    else if (s.equals(">=")) {
      return (ssConstants.bTK_GE);
    }
    else if ((o = keywords.get(s.toLowerCase())) == null) {
      // Anything that is neither an operator nor a keyword gives -1.
      return (-1);
    }
    else {
      return (((Byte)o).byteValue());
    }
  }

  /**
   * <p>Method to convert a byte to a token.</p>
   *
   * Bytes that are not a single character operator are turned to a
   * token of -1.
   *
   * @param b byte token.
   * @return byte token.
   */
  protected static final byte bToken(byte b) {
    switch (b) {
    case ssConstants.bTK_BOP: // (
    case ssConstants.bTK_EOP: // )
    case ssConstants.bTK_MUL: // *
    case ssConstants.bTK_ADD: // +
    case ssConstants.bTK_COMMA: // ,
    case ssConstants.bTK_SUB: // -
    case ssConstants.bTK_DOT: // .
    case ssConstants.bTK_DIV: // /
    case ssConstants.bTK_LT: // <
    case ssConstants.bTK_EQ: // =
    case ssConstants.bTK_GT: // >
    case ssConstants.bTK_BITXOR: // ^
    case ssConstants.bTK_BITOR: // |
    case ssConstants.bTK_BITAND: // &
    case ssConstants.bTK_NOT: // !
      return (b);
    default:
      // not a single character operator
      return (-1);
    }
  }

  /**
   * <p>Method to convert from a token to a string.</p>
   *
   * <p>Operators and keywords are returned as their text, any other token
   * as the character with its value.</p>
   *
   * @param token token to convert, if a keyword.
   * @return String token.
   */
  protected static final String sToken(byte token) {
    switch (token) {
    case ssConstants.bTK_LE:
      return ("<=");
    case ssConstants.bTK_GE:
      return (">=");
    case ssConstants.bTK_NE:
      return ("<>");

    // notice that operators do not need to be accounted for as their
    // numeric values correspond directly to their ascii values

// operators

    case ssConstants.bTK_BOP: // (
    case ssConstants.bTK_EOP: // )
    case ssConstants.bTK_MUL: // *
    case ssConstants.bTK_ADD: // +
    case ssConstants.bTK_COMMA: // ,
    case ssConstants.bTK_SUB: // -
    case ssConstants.bTK_DOT: // .
    case ssConstants.bTK_DIV: // /
    case ssConstants.bTK_LT: // <
    case ssConstants.bTK_EQ: // =
    case ssConstants.bTK_GT: // >
    case ssConstants.bTK_BITXOR: // ^
    case ssConstants.bTK_BITOR: // |
    case ssConstants.bTK_BITAND: // &
    case ssConstants.bTK_NOT: // !
      return (String.valueOf((char)token));

// keywords

    case ssConstants.bTK_AND:
      return ("and");
    case ssConstants.bTK_OR:
      return ("or");
    case ssConstants.bTK_XOR:
      return ("xor");
    case ssConstants.bTK_IF:
      return ("if");
    case ssConstants.bTK_THEN:
      return ("then");
    case ssConstants.bTK_ELSE:
      return ("else");
    case ssConstants.bTK_ELSEIF:
      return ("elseif");
    case ssConstants.bTK_ENDIF:
      return ("end");
    case ssConstants.bTK_LOOP:
      return ("loop");
    case ssConstants.bTK_WHILE:
      return ("while");
    case ssConstants.bTK_UNTIL:
      return ("until");
    case ssConstants.bTK_DO:
      return ("do");
    case ssConstants.bTK_BREAK:
      return ("break");
    case ssConstants.bTK_CONTINUE:
      return ("continue");
    case ssConstants.bTK_RETURN:
      return ("return");
    case ssConstants.bTK_EXIT:
      return ("exit");
    case ssConstants.bTK_FOR:
      return ("for");
    case ssConstants.bTK_EACH:
      return ("each");
    case ssConstants.bTK_TO:
      return ("to");
    case ssConstants.bTK_STEP:
      return ("step");
    case ssConstants.bTK_NEXT:
      return ("next");
    case ssConstants.bTK_INCLUDE:
      return ("include");
    default:
      // An unknown code comes back as the character with that value.
      return (String.valueOf((char)token));
    }
  }
}
