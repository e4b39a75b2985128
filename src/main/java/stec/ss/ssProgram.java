package stec.ss;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A compiled program made of the object byte stream and its symbol table. The source buffer is
 * held only while generating.
 */
final class ssProgram
{
 
 static private final String COPYRIGHT = "Copyright (c) 1997-1999 "+ 
                                          "Alex Sample. "+
                                          "All rights reserved.";
 
/*****************************************************************************/
/**************************** OBJECT OBJECT PRIVATE **************************/
/*****************************************************************************/

 protected  ssSystem      system;
 private    ssSymbolTable symbolTable;
 private    ssBuffer      source,
                          object;
              // a mark for peek and reset - set by getNextToken/peekAtNextToken, used by incrementTokenOffset
 private    int           mark;

/*****************************************************************************/
/************************** OBJECT PROTECTED CREATION ************************/
/*****************************************************************************/
 
 /**
 * ssProgram
 * <br><br>
 * Creates the ssProgram object from the given ssSystem.
 */

protected ssProgram(ssSystem system)
{
  this.system = system;
  this.symbolTable = new ssSymbolTable();
  this.source = null;
  // An empty program starts at line 0, while compiled programs start at line 1. The shared
  // system's counter is reset on every construction.
  this.system.gCurrentLineNumber = 0;
  this.object = null;
}

/**
 * ssProgram
 * <br><br>
 * Creates the ssProgram object from the given <ref>ssBuffer() source</ref> program. This
 *  object is parsed and code/parameters separated to save
 *  computing time.
 */

protected ssProgram(ssSystem system, ssBuffer source) throws ssException
{
  this.system = system;
  this.symbolTable = new ssSymbolTable();
  // Source must be set before generate, because the tokenizer reads it from this object.
  this.source = source;
  this.system.gCurrentLineNumber = 1;
  this.object = ssGenerator.generate(this);
  // Source is dropped after generation, so getSource returns null from here on.
  this.source = null;
}

protected ssProgram(ssSystem system, byte[] code) throws ssException
{
  this(system, new ssBuffer(code));
}

protected ssProgram(ssSystem system, String s) throws ssException
{
  this(system, new ssBuffer(s));
}

/**
 * ssProgram
 * <br><br>
 * Creates the ssProgram object from the given <var>File</var> program. This
 *  object is parsed and code/parameters separated to save
 *  computing time.
 */

protected ssProgram(ssSystem system, File f) throws ssException, Exception
{
  this.system = system;
  this.symbolTable = new ssSymbolTable();
  FileInputStream filein = new FileInputStream(f);
  BufferedInputStream bufin = new BufferedInputStream(filein);
  try
  {
    this.source = read(bufin);
  }
  finally
  {
    bufin.close();
    filein.close();
  }
  this.system.gCurrentLineNumber = 1;
  this.object = ssGenerator.generate(this);
  this.source = null;
}

/**
 * ssProgram
 * <br><br>
 * Creates the ssProgram object from the given <var>InputStream</var> program. This
 *  object is parsed and code/parameters separated to save
 *  computing time.
 */

protected ssProgram(ssSystem system, BufferedInputStream bis) throws ssException
{
  this(system, read(bis));
}

/*****************************************************************************/
/***************************** OBJECT OBJECT PROTECTED ************************/
/*****************************************************************************/

protected final ssBuffer getSource()
{
  return source;
}

protected final ssBuffer getObject()
{
  return object;
}

protected final ssSymbolTable getSymbolTable()
{
  return symbolTable;
}

/**
 * Reads in 2048-byte chunks until end of stream. Any failure is rethrown as an ssException
 * carrying the original exception's text.
 */
protected final static ssBuffer read(BufferedInputStream bin)
  throws ssException
{
  try 
  {
    ssBuffer bs = new ssBuffer();
    byte[]   b = new byte[ssConstants.IOBUFFERSIZE];
    int      size;

    while((size = bin.read(b, 0, ssConstants.IOBUFFERSIZE)) != -1)
      bs.write(b, 0, size);
    return bs;
  } 
  catch (Exception e) 
  {
    throw new ssException(e.toString());
  }
}
  
protected final void run() throws ssException, Exception
{
  // Rewinds to the start so the same program can be run more than once.
  this.object.reset(0);     
  this.system.gCurrentLineNumber = 1;

  ssStatementProcessor processor = new ssStatementProcessor(this.system);
    
  while (processor.processStatement())
    if (this.system.gExit)
      break;
  // End-of-file checks run only when the program reached its end, not after a return that
  // left blocks open. An exit skips them, and se is exempt from the open-statement check.
  if (!this.system.gExit && peekAtNextToken().getToken() == ssConstants.bTK_EOF)
  {
    if (this.system.gProcessor != ssConstants.SE && this.system.gInStatement)
      throw new ssException(16, "end of file", "statement block");
    if (this.system.gLoopHandler.inLoop())
      throw new ssException(16, "end of file", "loop block");
    if (this.system.gLevel != 0)
      throw new ssException(16, "end of file", "block statement");
  }
}

/*****************************************************************************/
/********************************** ACTIONS ***********************************/
/*****************************************************************************/

/**
 * getNextToken
 * <br><br>
 * Gets the next token in the stream. <br>
 * Remember to perform incrementTokenOffset() to continue.
 * 
 * <br>
 *  See getNextByte() getNextString() getNextDataBlock() getNextDouble() ... for 
 *   further details.
 */

protected final ssToken getNextToken() throws ssException
{
  ssToken  token;
  byte     tokenId;

  // At end of stream getNextByte returns -1. This falls to default and becomes a token with id -1,
  // matching the generator's end marker.
  switch(tokenId = getNextByte())
  {
    case ssConstants.bTK_DATABLOCK: // datablock
      token = new ssToken(tokenId, getNextDataBlock());
      break;
    case ssConstants.bTK_SYMBOL: // symbol
      token = new ssToken(tokenId, getNextSymbol());
      break;
    case ssConstants.bTK_INTEGER: // integer
      token = new ssToken(tokenId, getNextInteger());
      break;
    case ssConstants.bTK_STRING: // string
      token = new ssToken(tokenId, getNextString());
      break;
    case ssConstants.bTK_LINECOUNT: // newline to update lineNumber
      token = new ssToken(tokenId, getNextInteger());
      break;
    case ssConstants.bTK_DOUBLE: // double
      token = new ssToken(tokenId, getNextDouble());
      break;
    default:
      token = new ssToken(tokenId);
      break;
  }
  // The mark records the position after the token and its payload; incrementTokenOffset jumps to
  // it.
  this.mark = object.getIndex();
  return token;
}

/**
 * incrementTokenOffset
 * <br><br>
 * Increments the tokenOffset according to last token read -set by getNextToken()
 */

protected final void incrementTokenOffset()
{
  this.object.reset(mark);
}

/**
 * peekAtNextToken
 * <br><br>
 * Gets the next token in the stream without updating the program counter
 * 
 * <br>
 *  See getNextByte() getNextString() getNextDataBlock() getNextDouble() ... for 
 *   further details.
 */

protected final ssToken peekAtNextToken()
  throws ssException
{
  // The buffer is marked so the token can be read and the position restored afterwards.
  this.object.mark();

  ssToken token = getNextToken();

  // The mark is taken after reading but before the reset, so a following incrementTokenOffset
  // skips the peeked token without decoding it again.
  this.mark = object.getIndex();
  this.object.reset();
  return token;
}

/**
 * getNextDataBlock
 * <br><br>
 * Reads current datablock to the end - advances current stream counter
 *
 */

protected final String getNextDataBlock()
  throws ssException
{
  try
  {
    // A data block is an int length followed by that many units read by getString.
    return object.getString(getNextInteger());
  }
  catch (EOFException e)
  {
    throw new ssException(12, "end of file", "Data Block");
  }
  catch (IOException ioe)
  {
    throw new ssException(ioe.toString());
  }
}

/**
 * getNextSymbol
 * <br><br>
 *  Reads next symbol - advances current stream counter
 */

protected final String getNextSymbol()
  throws ssException
{
  // The int indexes the symbol table built by the generator or by load.
  return this.symbolTable.get(getNextInteger());
}

/**
 * getNextString
 * <br><br>
 *  Reads next string - advances current stream counter
 */

protected final String getNextString()
  throws ssException
{
  try
  {
    return object.getString(getNextInteger());
  }
  catch (EOFException e)
  {
    throw new ssException(12, "end of file", "String");
  }
  catch (IOException ioe)
  {
    throw new ssException(ioe.toString());
  }
}

/**
 * getNextByte
 * <br><br>
 *  Reads next byte - advances current stream counter 
 */

protected final byte getNextByte()
  throws ssException
{
  try
  {
    return object.readByte();
  }
  catch (EOFException e)
  {
    // Running out of bytes is the normal end of the program, reported as -1 rather than as an
    // error.
    return ssConstants.bTK_EOF;
  }
  catch (IOException ioe)
  {
    throw new ssException(ioe.toString());
  }
}

/**
 * getNextInteger
 * <br><br>
 *  Reads the next integer as an int
 */

protected final int getNextInteger()
  throws ssException
{
  try
  {
    return object.readInt();
  }
  catch (EOFException e)
  {
    throw new ssException(12, "end of file", "Integer");
  }
  catch (IOException ioe)
  {
    throw new ssException(ioe.toString());
  }
}

/**
 * getNextDouble
 * <br><br>
 * Reads next double - advances current stream counter
 */

protected final double getNextDouble()
  throws ssException
{
  try
  {
    return object.readDouble();
  }
  catch (EOFException e)
  {
    throw new ssException(12, "end of file", "Double");
  }
  catch (IOException ioe)
  {
    throw new ssException(ioe.toString());
  }
}

protected final void save(String fileName) throws ssException, Exception
{
  // The object file name is the given name plus the system's object extension.
  FileOutputStream fileout = new FileOutputStream(fileName+system.objectExtension());
  DataOutputStream dos = new DataOutputStream(fileout);

  try
  {
    // Layout: short id, int version, int processor, int length, object bytes, int symbol count,
    // then each symbol as an int length and its bytes. load reads the fields in this same order and
    // with these same constants.
    dos.writeShort(ssConstants.OBJECT_ID);        // object id
    dos.writeInt(ssConstants.OBJECT_VERSION);     // object version
    dos.writeInt(system.gProcessor);
    dos.writeInt(object.length());
    dos.write(object.getBuffer(), 0, object.length());
    dos.writeInt(symbolTable.count());
    for (int i = 0, size = symbolTable.count(); i < size; i++)
    {
      byte[]   symbol = symbolTable.get(i).getBytes();
      // The written length is the byte count of the encoded symbol.
      dos.writeInt(symbol.length);
      dos.write(symbol, 0, symbol.length);
    }
  }
  finally
  {
    dos.close();
    fileout.close();
  }
}

protected final void load(String fileName) throws ssException, Exception
{
  FileInputStream filein = new FileInputStream(fileName+system.objectExtension());
  DataInputStream dis = new DataInputStream(filein);
  try
  {
    short id = dis.readShort();
    if (id != ssConstants.OBJECT_ID)
      throw new ssException(8, "object id", String.valueOf(id));
    int version = dis.readInt();
    if (version != ssConstants.OBJECT_VERSION)
      throw new ssException(8, "object version", String.valueOf(version));
    int processorId = dis.readInt();
    // Objects compiled under se load only into an se system, and other objects load
    // only into a system other than se.
    if (system.gProcessor == ssConstants.SE)
    { // can only be read using a database ssSystem object
      if (processorId != ssConstants.SE)
        throw new ssException(8, "processor", String.valueOf(system.gProcessor));
    }
    else // can only be read using a non-database ssSystem object
      if (processorId == ssConstants.SE)
        throw new ssException(8, "processor", String.valueOf(system.gProcessor));
    int objectLength = dis.readInt();
    object = new ssBuffer(objectLength);
    object.setLength(objectLength);
    // The object must come back from a single read; fewer bytes than recorded is reported as an
    // error.
    int bytesRead = dis.read(object.getBuffer(), 0, objectLength);
    if (bytesRead != objectLength)
      throw new ssException(8, "object length != bytes read", String.valueOf(objectLength)+" != "+String.valueOf(bytesRead));
    // The table is cleared before adding, so symbol i gets offset i, matching the offsets stored in
    // the object stream.
    symbolTable.clear();
    ssBuffer buffer = new ssBuffer();
    // The symbol count is read once, in the loop initialiser.
    for (int i = 0, count = dis.readInt(), symbolLength;
      i < count;
      i++)
    {
      symbolLength = dis.readInt();
      // One buffer is reused for every symbol; clear and setLength size it to the current symbol.
      buffer.clear();
      buffer.setLength(symbolLength);
      bytesRead = dis.read(buffer.getBuffer(), 0, symbolLength);
      if (bytesRead != symbolLength)
        throw new ssException(8, "symbol length != bytes read", String.valueOf(symbolLength)+" != "+String.valueOf(bytesRead));
      symbolTable.add(buffer.toString());
    }
  }
  finally
  {
    dis.close();
    filein.close();
  }
  // Line numbering restarts at 1, as after compiling from source.
  system.gCurrentLineNumber = 1;
}

}
