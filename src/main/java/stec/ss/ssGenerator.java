package stec.ss;

/**
 * Turns tokenizer output into the object byte stream. Each record is a token id byte followed by
 * its payload, and the stream ends with a -1 byte.
 */
final class ssGenerator
{

 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

/*****************************************************************************/
/********************************* GENERATOR *********************************/
/*****************************************************************************/

/**
 * generate
 * <br><br>
 * Just create the new program appending the tokens from <code>source</code>.
 */

protected final static ssBuffer generate(ssProgram source) throws ssException
{
  ssTokenizer tokenizer = new ssTokenizer(source);
  ssBuffer     target = new ssBuffer();
  byte         token;

// The labelled loop lets the end-of-file case leave the while loop from inside the switch.
gcn:
  while(true)
  {
    switch(token = tokenizer.getNextToken())
    {
      case ssConstants.bTK_EOF: // end of file
        target.write(ssConstants.bTK_EOF);
        break gcn;
      case ssConstants.bTK_EOL: // new line char
        // Lines are counted during generation so errors raised here carry the current source line.
        source.system.gCurrentLineNumber++;
        target.write(token);
        break;
      // These token ids produce no output at all.
      case ssConstants.bTK_CR: // carriage return char
      case ssConstants.bTK_COMMAND:
      case ssConstants.bTK_DELIMITER:
      case ssConstants.bTK_COMMENT: // single comment report by ssTokenizer
      case ssConstants.bTK_NULL: // ignore white spaces reported by ssTokenizer
        break;
      case ssConstants.bTK_DATABLOCK: // data block - only some processors support it
        // Data blocks are accepted only under ss, sp and the servlet; se fails.
        if (source.system.gProcessor == ssConstants.SP 
         || source.system.gProcessor == ssConstants.SS
         || source.system.gProcessor == ssConstants.SJ)
        {
          target.write(token);
          target.writeInt(tokenizer.sValue.getBytes().length);
          target.writeString(tokenizer.sValue);
          // iValue counts the newlines inside the block. A 't' record with that count is written
          // so the line number stays aligned when the program runs.
          if (tokenizer.iValue > 0)
          { // change current line number if there were new lines
            source.system.gCurrentLineNumber += tokenizer.iValue;
            target.write(ssConstants.bTK_LINECOUNT);
            target.writeInt(tokenizer.iValue);
          }
        }
        else
          throw new ssException("not supported");
        break;
      case ssConstants.bTK_SYMBOL: // translate symbol into symbol table
        {
          target.write(token);
          // Symbols are interned, so the same name always gets the same offset. Only the int
          // offset goes into the stream, and getNextSymbol turns it back into the name.
          int offset = source.getSymbolTable().get(tokenizer.sValue);
          if (offset == -1)
          {
            offset = source.getSymbolTable().add(tokenizer.sValue);
          }
          target.writeInt(offset);
        }
        break;
      case ssConstants.bTK_INTEGER:
        target.write(token);
        // Integer.parseInt throws NumberFormatException, not ssException, for text outside the int
        // range such as "3000000000".
        target.writeInt(Integer.parseInt(tokenizer.sValue));
        break;
      case ssConstants.bTK_STRING: // translate string into ssBuffer
        target.write(token);
        target.writeInt(tokenizer.sValue.getBytes().length);
        target.writeString(tokenizer.sValue);
        break;
      case ssConstants.bTK_DOUBLE:
        target.write(token);
        target.writeDouble((Double.valueOf(tokenizer.sValue)).doubleValue());
        break;
      case ssConstants.bTK_LINECOUNT: // is a token - calculate current line number
        source.system.gCurrentLineNumber += tokenizer.iValue;
        target.write(token);
        target.writeInt(tokenizer.iValue);
        break;
      default:
        target.write(token);
        break;
    }
  }
  return target;
}
}
