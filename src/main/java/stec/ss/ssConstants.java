/*
 * Holds the constants the script tools share: banner and usage texts, numeric tool ids, file
 * extensions and buffer sizes, generic result codes, the source spellings of tokens with the
 * one-byte codes they are stored as, value-kind ids and request-method ids. Only static final
 * fields are declared, and other code reads them by name.
 */
package stec.ss;

final class ssConstants
{
  private static final String COPYRIGHT_NOTICE=
    "Copyright (c) 1997-1999 Jane Q. Sample. All rights reserved.";
  /**
   * Shared by all four banners, so one edit changes each of them.
   */
  private static final String VERSION="1.0.0 01/24/99";
  private static final String COPYRIGHT=
    "\n"+
    "Copyright (C) Examplesoft 1997-1999. All rights reserved."+
    "\n";
  // LOGOS
  protected static final String SS_LOGO=
    "Examplesoft (R) iScript Server Side "+
      "Version "+VERSION+
                 COPYRIGHT;
  protected static final String SP_LOGO=
    "Examplesoft (R) iScript Preprocessor "+
      "Version "+VERSION+
                 COPYRIGHT;
  protected static final String SE_LOGO=
    "Examplesoft (R) iScript Executable "+
      "Version "+VERSION+
                 COPYRIGHT;
  protected static final String SJ_LOGO=
    "Examplesoft (R) iScript Servlet "+
      "Version "+VERSION+
                 COPYRIGHT;
  // SYNTAX
  protected static final String SS_SYNTAX=
    "Syntax: ss {option}... inputfile"+"\n"+
    "options:   -compile            compile only"+"\n"+
    "           -help               display this help message"+"\n"+
    "           -list               display line numbers"+"\n"+
    "           -nologo             suppresses display of copyright message"+"\n"+
    "           -verbose            display verbose error messages"+"\n";
  /**
   * Unlike SS_SYNTAX, this text also lists -file and an optional output file argument.
   */
  protected static final String SP_SYNTAX=
    "Syntax: sp {option}... inputfile {outputfile}"+"\n"+
    "options:   -compile            compile only"+"\n"+
    "           -file               use file"+"\n"+
    "           -help               display this help message"+"\n"+
    "           -list               display line numbers"+"\n"+
    "           -nologo             suppresses display of copyright message"+"\n"+
    "           -verbose            display verbose error messages"+"\n";
  /**
   * Same options as the SP text, but with no output file argument.
   */
  protected static final String SE_SYNTAX=
    "Syntax: se {option}... inputfile"+"\n"+
    "options:   -compile            compile only"+"\n"+
    "           -file               use file"+"\n"+
    "           -help               display this help message"+"\n"+
    "           -list               display line numbers"+"\n"+
    "           -nologo             suppresses display of copyright message"+"\n"+
    "           -verbose            display verbose error messages"+"\n";
  // AUX
  protected static final int SS=1;
  /**
   * The ids 1 to 4 pair with the four banners SS, SP, SE and SJ.
   */
  protected static final int SP=2;
  protected static final int SE=3;
  protected static final int SJ=4;
  protected static final short OBJECT_ID=0xff;
  protected static final int OBJECT_VERSION=0x01000000;
  protected static final String OBJECT_SE_EXT=".ise";
  protected static final String OBJECT_SP_EXT=".isp";
  protected static final String LOGFILE="ss.log";
  protected static final int IOBUFFERSIZE=2048;
  protected static final int BUFFERSIZE=128;
  protected static final int MAXLINELENGTH=1024;
  /**
   * OK and FALSE are both 0, and ERROR, EOF and NOTFOUND are all -1, so a returned value alone
   * does not say which of these was meant.
   */
  protected static final int OK=0;
  protected static final int ERROR=-1;
  protected static final int EOF=-1;
  protected static final int TRUE=1;
  protected static final int FALSE=0;
  protected static final int NOTFOUND=-1;
  // TK
  protected static final String TK_SPECIAL="@$_";
  protected static final String TK_QUOTES="'\"";
  protected static final String TK_BOC="/*";
  protected static final String TK_EOC="*/";
  /**
   * Each bTK_ constant is a one-byte token code. Single-character operators reuse their own
   * character, such as '=' and '<', while multi-character operators and keywords take digits and
   * letters: "<>" is '5' and "and" is '8'.
   */
  protected static final byte bTK_UNKNOWN=0;
  protected static final byte bTK_OPTIONSPEC='-';
  protected static final byte bTK_COMMAND='#';
  protected static final byte bTK_EOL='\n';
  /**
   * Widened to int this byte is -1, equal to EOF, but read as an unsigned value it is 255.
   */
  protected static final byte bTK_EOF=(byte)-1;
  protected static final byte bTK_CR=(byte)'\r';
  protected static final byte bTK_EOS=';';
  /**
   * Both markers start with a character that also has its own byte code: '<' is bTK_LT and '%' is
   * bTK_PERCENT.
   */
  protected static final String TK_BOS="<%";
  protected static final String TK_EOS="%>";
  protected static final byte bTK_PERCENT='%';
  protected static final String TK_DELIMITERS="\t ";
  protected static final String TK_COMMENT="//";
  protected static final byte bTK_DELIMITER=' ';
  /**
   * The comment byte code is the single-quote character, not a character from TK_COMMENT.
   */
  protected static final byte bTK_COMMENT='\'';
  protected static final byte bTK_SLASH='/';
  protected static final byte bTK_STAR='*';
  /**
   * The codes '0' to '4' are the operand kinds: data block, symbol, integer, string and double.
   */
  protected static final byte bTK_DATABLOCK='0';
  protected static final byte bTK_SYMBOL='1';
  protected static final byte bTK_INTEGER='2';
  protected static final byte bTK_STRING='3';
  protected static final byte bTK_DOUBLE='4';
  protected static final String TK_DOT=".";
  protected static final String TK_COMMA=",";
  protected static final byte bTK_DOT='.';
  protected static final byte bTK_COMMA=',';
  protected static final String TK_BOP="(";
  protected static final String TK_EOP=")";
  protected static final byte bTK_BOP='(';
  protected static final byte bTK_EOP=')';
  protected static final String TK_ASSIGNMENT="=";
  protected static final byte bTK_ASSIGNMENT='=';
  /**
   * TK_ASSIGNMENT and TK_EQ are both "=", and both byte codes are '=', so assignment and equality
   * can only be told apart by where the token appears.
   */
  protected static final String TK_EQ="=";
  protected static final String TK_NE="<>";
  protected static final String TK_LT="<";
  protected static final String TK_LE="<=";
  protected static final String TK_GT=">";
  protected static final String TK_GE=">=";
  protected static final byte bTK_EQ='=';
  protected static final byte bTK_NE='5';
  protected static final byte bTK_LT='<';
  protected static final byte bTK_LE='6';
  protected static final byte bTK_GT='>';
  protected static final byte bTK_GE='7';
  protected static final String TK_BITAND="&";
  protected static final String TK_BITOR="|";
  protected static final String TK_BITXOR="^";
  protected static final byte bTK_BITAND='&';
  protected static final byte bTK_BITOR='|';
  protected static final byte bTK_BITXOR='^';
  protected static final String TK_NOT="!";
  protected static final String TK_MINUS="-";
  protected static final String TK_PLUS="+";
  protected static final byte bTK_NOT='!';
  /**
   * '-' is used by bTK_OPTIONSPEC, bTK_MINUS and bTK_SUB, and '+' by bTK_PLUS and bTK_ADD, so the
   * byte alone does not give the role.
   */
  protected static final byte bTK_MINUS='-';
  protected static final byte bTK_PLUS='+';
  protected static final String TK_ADD="+";
  protected static final String TK_SUB="-";
  protected static final String TK_MUL="*";
  protected static final String TK_DIV="/";
  protected static final byte bTK_ADD='+';
  protected static final byte bTK_SUB='-';
  protected static final byte bTK_MUL='*';
  protected static final byte bTK_DIV='/';
  protected static final String TK_AND="and";
  protected static final String TK_OR="or";
  protected static final String TK_XOR="xor";
  /**
   * The word operators take the codes '8', '9' and 'a', distinct from the bitwise symbol codes
   * '&', '|' and '^'.
   */
  protected static final byte bTK_AND='8';
  protected static final byte bTK_OR='9';
  protected static final byte bTK_XOR='a';
  protected static final String TK_IF="if";
  protected static final String TK_THEN="then";
  protected static final String TK_ELSE="else";
  protected static final String TK_ELSEIF="elseif";
  /**
   * The keyword that closes an if block is the string "end".
   */
  protected static final String TK_ENDIF="end";
  protected static final byte bTK_IF='b';
  protected static final byte bTK_THEN='c';
  protected static final byte bTK_ELSE='d';
  protected static final byte bTK_ELSEIF='e';
  protected static final byte bTK_ENDIF='f';
  protected static final String TK_LOOP="loop";
  protected static final String TK_WHILE="while";
  protected static final String TK_UNTIL="until";
  protected static final String TK_DO="do";
  protected static final byte bTK_LOOP='g';
  protected static final byte bTK_WHILE='h';
  protected static final byte bTK_UNTIL='i';
  protected static final byte bTK_DO='j';
  protected static final String TK_BREAK="break";
  protected static final String TK_CONTINUE="continue";
  protected static final String TK_RETURN="return";
  protected static final byte bTK_BREAK='k';
  protected static final byte bTK_CONTINUE='l';
  protected static final byte bTK_RETURN='m';
  protected static final String TK_FOR="for";
  protected static final String TK_EACH="each";
  protected static final String TK_TO="to";
  protected static final String TK_STEP="step";
  protected static final String TK_NEXT="next";
  protected static final byte bTK_FOR='n';
  protected static final byte bTK_EACH='o';
  protected static final byte bTK_TO='p';
  protected static final byte bTK_STEP='q';
  protected static final byte bTK_NEXT='r';
  protected static final String TK_INCLUDE="include";
  protected static final byte bTK_INCLUDE='s';
  /**
   * LINECOUNT, GOTO, JT, JF, RESULT, CALL and NULL have only a byte code here and no TK_ spelling.
   */
  protected static final byte bTK_LINECOUNT='t';
  protected static final byte bTK_GOTO='u';
  protected static final byte bTK_JT='v';
  protected static final byte bTK_JF='w';
  protected static final byte bTK_RESULT='x';
  protected static final byte bTK_CALL='z';
  protected static final String TK_EXIT="exit";
  protected static final byte bTK_EXIT='A';
  protected static final byte bTK_NULL='B';
  /**
   * Value-kind ids step by 100, from 0 for unknown to 700 for null; they are ints, separate from
   * the byte token codes.
   */
  protected static final int iTK_UNKNOWN_VALUE=0;
  protected static final int iTK_NUMERIC_VALUE=100;
  protected static final int iTK_STRING_VALUE=200;
  protected static final int iTK_INTEGER_VALUE=300;
  protected static final int iTK_LONG_VALUE=400;
  protected static final int iTK_DOUBLE_VALUE=500;
  protected static final int iTK_OBJECT_VALUE=600;
  protected static final int iTK_NULL_VALUE=700;
  // SERVER
  protected static final int REQUEST_METHOD_UNKNOWN=0;
  /**
   * GET and POST are 1 and 2, and 0 is REQUEST_METHOD_UNKNOWN.
   */
  protected static final int REQUEST_METHOD_GET=1;
  protected static final int REQUEST_METHOD_POST=2;
}
