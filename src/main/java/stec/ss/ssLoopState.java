/*
 * Records where a loop began: its line number, program offset, block level and in-statement flag.
 * It also has room for where the loop's end was reached. ssLoopHandler.repeatState fills in the
 * ending fields, and popState jumps back to them only after they have been set.
 */
package stec.ss;

final class ssLoopState
{
 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

/*****************************************************************************/
/****************************** OBJECT PROTECTED ******************************/
/*****************************************************************************/

 protected int     startingLineNumber,
                   endingLineNumber,
                   startingProgramOffset,
                   endingProgramOffset,
                   level;
 /**
  * Restored into the shared state on each repeat, so the loop body starts again with the statement
  * flag it had on entry.
  */
 protected boolean inStatement;

/**
 * ssLoopState
 * <br><br>
 * Creates a new object to save the state at a specified point.
 */

protected ssLoopState(int startingLineNumber,
                      int startingProgramOffset,
                      int level,
                      boolean inStatement)
{
  this.startingLineNumber = startingLineNumber;
  // The value -1 means the end of the loop has not been reached yet.
  this.endingLineNumber = -1;
  this.startingProgramOffset = startingProgramOffset;
  this.endingProgramOffset = -1;
  this.level = level;
  this.inStatement = inStatement;
}

}
