package stec.ss;

import java.util.Stack;

/**
 * Keeps a stack of loop frames, one per open do/for, saved at loop start and restored when the
 * loop repeats or ends.
 */
final class ssLoopHandler
{
 static private final String  COPYRIGHT = "Copyright (c) 1997-1999 "+
                                          "Alex Sample. "+
                                          "All rights reserved.";

 ssState       state;
 private Stack loopStack;

/*****************************************************************************/
/****************************** OBJECT PROTECTED ******************************/
/*****************************************************************************/

/**
 * ssLoopHandler
 * <br><br>
 * Creates an empty loop stack for the new object.
 */

protected ssLoopHandler(ssState state)
{
  this.state = state;
  loopStack = new Stack();
}

/**
 * pushState
 * <br><br>
 * saves the state of the current loop.
 * 
 */

protected final void pushState(int startingProgramOffset) throws Exception
{
  // Saves line, offset, nesting level and statement flag so that repeatState can rewind to exactly
  // this point.
  loopStack.push(new ssLoopState(state.gCurrentLineNumber,
                                 startingProgramOffset,
                                 state.gLevel,
                                 state.gInStatement));
}

protected final void pushState() throws Exception
{
  // Same as above, but the loop start is the current read position in the object stream.
  loopStack.push(new ssLoopState(state.gCurrentLineNumber, 
                                 state.gCurrentProgram.getObject().getIndex(),
                                 state.gLevel,
                                 state.gInStatement));
}

 /**
 * popState
 * <br><br>
 * finds out the state before this loop.
 */
 
protected final void popState() throws Exception 
{
  if (loopStack.empty())
    throw new ssException(4, "loop/next", "do/for");
  ssLoopState state = (ssLoopState)loopStack.pop();
  // endingProgramOffset stays -1 until repeatState has run. Once it has run, popping jumps to the
  // saved end position, so execution resumes after the loop's closing statement.
  if (state.endingProgramOffset != -1)
  { // reset program and current line number
    this.state.gCurrentLineNumber = state.endingLineNumber;
    this.state.gCurrentProgram.getObject().setIndex(state.endingProgramOffset);
  }
}

 /**
 * peekAtState
 * <br><br>
 * finds out the state
 */

protected final ssLoopState peekAtState() throws Exception
{
  if (loopStack.empty())
  {
    // gContinue decides whether the error names continue or break.
    if (state.gContinue)
      throw new ssException(4, "continue", "do/for");
    else
      throw new ssException(4, "break", "do/for");
  }
  return (ssLoopState)loopStack.peek();
}

protected final void repeatState() throws Exception 
{
  if (loopStack.empty())
    throw new ssException(4, "loop/next", "do/for");
  // peek, not pop: the frame stays on the stack for the next pass.
  ssLoopState state = (ssLoopState)loopStack.peek();
  // update ending line number and program offset
  state.endingLineNumber = this.state.gCurrentLineNumber;
  // The loop end is saved before rewinding, so popState can later return to it.
  state.endingProgramOffset = this.state.gCurrentProgram.getObject().getIndex();
  // reset previous line number and program
  this.state.gInStatement = state.inStatement;
  this.state.gCurrentLineNumber = state.startingLineNumber;
  this.state.gCurrentProgram.getObject().setIndex(state.startingProgramOffset);
  // Tells the caller that a rewind has just happened.
  this.state.gRepeatLoop = true;
}

protected final boolean inLoop()
{
  if (loopStack.empty())
    return false;
  else
    return true;
}

}
