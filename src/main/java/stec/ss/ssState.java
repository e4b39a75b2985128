package stec.ss;

import java.io.BufferedOutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Holds the state of one script run: arguments, scope, flow control, options, files and the
 * request/response pair.
 */
class
ssState
{
private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Sample Vendor. All rights reserved.";

// Various globals

protected
String[]          gArgs;                     // command arguments
/**
 * A Hashtable accepts neither null names nor null values.
 */
protected
Hashtable         gEnvs;                     // environment variables

// Executables Database

protected
ssProgram         gCurrentProgram;           // current program

// Variables Database

protected
boolean           gInStatement;

protected
ssVariableTable   gVariableTable;            // variables currently in scope

protected
int               gScopeLevel;               // scope level

// Loop Handling

protected
ssLoopHandler     gLoopHandler;              // Handles current loop

// If then stack

protected
Stack             gIfTrueStack;              // if then stack

// Flow Control Level

protected
int               gLevel;                    // Control level

protected
int               gSkipLevel;                // Level to skip  to

// Parenthesis Level

protected
int               gParenLevel;               // parenthesis level

// Number processor

protected
int               gProcessor;

// Output file

protected
BufferedOutputStream
                  gFileOutputStream;         // standard output to file

// input and output file names 

protected
String            gInputFile;                // Input script file name
protected
String            gOutputFile;               // Output file name

protected
String            gCurrentInputFile;         // Current input file name
protected
String            gCurrentOutputFile;        // Current output file name

/**
 * Tracks the line in gCurrentInputFile being processed.
 */
protected
int               gCurrentLineNumber;        // Current line number

// Returned Value

protected
ssValue           gReturnValue;              // value returned by a subroutine

//
// Command Line Options
//

// general switches

protected
boolean           gDisplayLogoOption = true; // Display logo

protected
boolean           gDisplayHelpOption = false;// Display help

/**
 * When true, ssServletResponse.redirect is allowed even after content has been written.
 */
protected
boolean           gListOption = false;       // List option

protected
boolean           gVerboseOption = false;    // Verbose output

protected
boolean           gFileOption = false;       // File option

protected
boolean           gCompileOnlyOption = false;// Compile Only Option

// Loop Flags

protected
boolean           gRepeatLoop = false;       // Repeat current loop flag

protected
boolean           gContinue = false;         // continue running flag

protected
boolean           gExit = false;             // Exit program flag

// other switches

protected
String            gMakeFile;                 // Make file name

protected
String            gFunction;                 // Function to call

protected
Vector            gParameters;               // parameters to pass the function

protected
BufferedOutputStream
                  gLogOutputStream;          // Log output stream

/**
 * Declared as ssResponse so a servlet-backed ssServletResponse can be stored here.
 */
protected
ssResponse        gResponse;                 // Response

protected
ssRequest         gRequest;                  // Request

}
