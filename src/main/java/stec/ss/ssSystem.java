package stec.ss;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Stack;

/**
 * <p>Runs SS source files and handles their output, logging and
 * nested make, include and call processing.</p>
 */

public final class ssSystem
extends ssState {
  private static final String COPYRIGHT =
    "Copyright (c) 1997-1999 Pat Q. Example. All rights reserved.";

  /**
   * <p>Handles an output operation.</p>
   *
   * @param str String output.
   */
  protected final void genOutput(String str)
      throws Exception {
    // Output is suppressed while any block is being skipped.
    if (gSkipLevel != 0) {
      return;
    }
    if (str.length() > 0) {
      // ss and the servlet send output to the response. The others write to the output file, or to
      // standard output when there is none.
      if (gProcessor == ssConstants.SS ||
          gProcessor == ssConstants.SJ) {
        gResponse.print(str);
        return;
      }
      if (gFileOutputStream == null) {
        // println adds a line separator here, while the file branch writes the text without one.
        System.out.println(str);
      }
      else {
        // getBytes uses the platform default charset.
        gFileOutputStream.write(str.getBytes());
      }
    }
  }

  /**
   * <p>Writes a line to the output file or to standard output.</p>
   *
   * @param line String line.
   */
  protected final void writeLine(String line)
      throws Exception {
    // Unlike genOutput, this ignores gSkipLevel and the processor.
    if (gFileOutputStream == null) {
      System.out.println(line);
    }
    else {
      gFileOutputStream.write(line.getBytes());
    }
  }

  /**
   * <p>Handles any arguements passed to the SS Processor.</p>
   *
   * @param args String[] arguments.
   * @return int index of the first argument that is not an option.
   */
  protected final int processParameters(String[] args)
      throws Exception {
    int i;

    i = 0;

    while (i < args.length) {
      // Options are read only up to the first argument not starting with '-'. Unknown options are
      // ignored, and under ss so are -file and -f. An empty argument throws
      // StringIndexOutOfBoundsException from charAt.
      if (args[i].charAt(0) != '-') {
        break;
      }
      if (args[i].equalsIgnoreCase("-nologo")) {
        gDisplayLogoOption = false;
      }
      else if (args[i].equalsIgnoreCase("-help") ||
               args[i].equalsIgnoreCase("-h")) {
        gDisplayHelpOption = true;
      }
      else if (args[i].equalsIgnoreCase("-list") ||
               args[i].equalsIgnoreCase("-l")) {
        gListOption = true;
      }
      else if (args[i].equalsIgnoreCase("-verbose") ||
               args[i].equalsIgnoreCase("-v")) {
        gVerboseOption = true;
      }
      else if (args[i].equalsIgnoreCase("-compile") ||
               args[i].equalsIgnoreCase("-c")) {
        gCompileOnlyOption = true;
      }
      else if (gProcessor != ssConstants.SS &&
               (args[i].equalsIgnoreCase("-file") ||
               args[i].equalsIgnoreCase("-f"))) {
        if (++i >= args.length) {
          throw new ssException(11,
                                "end of arguements",
                                "file name");
        }
        gMakeFile = args[i];
        gFileOption = true;
      }
      i++;
    }

    // When no non-option argument is left and no -file list was given there is nothing to process,
    // so help is shown.
    if (args.length == i && !gFileOption) {
      gDisplayHelpOption = true;
    }

    return (i);
  }

  /**
   * <p>Processes the make file.</p>
   *
   * @param makeFile String.
   */
  protected final void processMake(String makeFile)
      throws Exception {
    String outputFile;
    int i;

    // Example: "build.ss" gives "build.out", and "build" gives "build.out".
    if ((i = makeFile.lastIndexOf('.')) != -1) {
      outputFile = makeFile.substring(0, i) + ".out";
    }
    else {
      outputFile = makeFile + ".out";
    }

    processMake(makeFile, outputFile);
  }

  /**
   * <p>Processes a makefile with the specified input file and output
   * file.</p>
   *
   * @param inputFile String name of input file.
   * @param outputFile String name of output file.
   */
  protected final void processMake(String inputFile, String outputFile)
      throws Exception {
    FileOutputStream tempFileOutputStream;
    BufferedOutputStream tempBufferedOutputStream;

    // A leading '*' stands for the input name without its extension: input "page.ss" with "*.html"
    // gives "page.html".
    if (outputFile.startsWith("*")) {
      int i;
      if ((i = inputFile.lastIndexOf('.')) != -1) {
        outputFile = inputFile.substring(0, i) + outputFile.substring(1);
      }
      else {
        outputFile = inputFile + outputFile.substring(1);
      }
    }

    // The output file is created, or truncated, before any state is saved.
    tempFileOutputStream = new FileOutputStream(outputFile);
    tempBufferedOutputStream = new BufferedOutputStream(tempFileOutputStream);

    // save current values

    boolean t_exit = gExit;
    int t_processor = gProcessor;
    int t_currentLineNumber = gCurrentLineNumber;
    String t_currentInputFile = gCurrentInputFile;
    String t_currentOutputFile = gCurrentOutputFile;
    BufferedOutputStream t_fileOutputStream = gFileOutputStream;
    ssLoopHandler t_loopHandler = gLoopHandler;
    int t_level, t_skipLevel, t_parenLevel;
    Stack t_ifTrueStack;
    boolean t_inStatement;
    ssProgram t_currentProgram;
    t_level = gLevel;
    t_skipLevel = gSkipLevel;
    t_parenLevel = gParenLevel;
    t_ifTrueStack = gIfTrueStack;
    t_inStatement = gInStatement;
    t_currentProgram = gCurrentProgram;

    // set new values

    gExit = false;
    // The make runs as sp with fresh block, skip and if-stack state, so the caller's open
    // blocks cannot affect it. gScopeLevel and the variable table stay shared.
    gProcessor = ssConstants.SP;
    gCurrentInputFile = inputFile;
    gCurrentOutputFile = outputFile;
    gFileOutputStream = tempBufferedOutputStream;
    gLoopHandler = new ssLoopHandler(this);
    gLevel = 0;
    gSkipLevel = 0;
    gParenLevel = 0;
    gIfTrueStack = new Stack();
    gInStatement = false;
    gCurrentLineNumber = 0;

    // process the file

    processSource(inputFile);
    // Closing flushes the buffered output before the caller's stream is put back.
    tempBufferedOutputStream.close();

    // restore values

    gExit = t_exit;
    gProcessor = t_processor;
    gCurrentLineNumber = t_currentLineNumber;
    gCurrentInputFile = t_currentInputFile;
    gCurrentOutputFile = t_currentOutputFile;
    gFileOutputStream = t_fileOutputStream;
    gLoopHandler = t_loopHandler;
    gLevel = t_level;
    gSkipLevel = t_skipLevel;
    gParenLevel = t_parenLevel;
    gIfTrueStack = t_ifTrueStack;
    gInStatement = t_inStatement;
    // gCurrentProgram is restored because processSource replaces it.
    gCurrentProgram = t_currentProgram;
  }

  /**
   * <p>Processes the speicified include file.</p>
   *
   * @param file String include file.
   */
  protected final void processInclude(String file)
      throws Exception {
    // save current values

    int t_currentLineNumber = gCurrentLineNumber;
    String t_currentInputFile = gCurrentInputFile;
    ssLoopHandler t_loopHandler = gLoopHandler;
    int t_level, t_skipLevel, t_parenLevel;
    boolean t_inStatement;
    ssProgram t_currentProgram;
    t_level = gLevel;
    t_skipLevel = gSkipLevel;
    t_parenLevel = gParenLevel;
    t_inStatement = gInStatement;
    t_currentProgram = gCurrentProgram;

    // set new values

    gCurrentLineNumber = 0;
    gCurrentInputFile = file;
    gLoopHandler = new ssLoopHandler(this);
    gLevel = 0;
    gSkipLevel = 0;
    gParenLevel = 0;
    // Unlike make, include keeps the caller's processor, output stream and if-stack. Under
    // se, gInStatement carries over into the included file.
    if (gProcessor != ssConstants.SE) {
      gInStatement = false;
    }

    // perform INCLUDE

    processSource(file);

    // restore values

    gCurrentLineNumber = t_currentLineNumber;
    gCurrentInputFile = t_currentInputFile;
    gLoopHandler = t_loopHandler;
    gLevel = t_level;
    gSkipLevel = t_skipLevel;
    gParenLevel = t_parenLevel;
    gInStatement = t_inStatement;
    gCurrentProgram = t_currentProgram;
  }

  /**
   * <p>Processes the speicified call file.</p>
   *
   * @param file String call file.
   * @return ssValue value returned by the called file.
   */
  protected final ssValue processCall(String file)
      throws Exception {
    ssValue currentReturnValue;

    // save current values

    int t_processor = gProcessor;
    ssValue t_returnValue = gReturnValue;
    int t_currentLineNumber = gCurrentLineNumber;
    String t_currentInputFile = gCurrentInputFile;
    ssLoopHandler t_loopHandler = gLoopHandler;
    int t_level, t_skipLevel, t_parenLevel;
    boolean t_inStatement;
    ssProgram t_currentProgram;
    t_level = gLevel;
    t_skipLevel = gSkipLevel;
    t_parenLevel = gParenLevel;
    t_inStatement = gInStatement;
    t_currentProgram = gCurrentProgram;

    // set new values

    gProcessor = ssConstants.SE;
    // Variables created by the called file belong to this new scope level and are dropped by
    // removeLevel below.
    gScopeLevel++;
    gReturnValue = null;
    gCurrentLineNumber = 0;
    gCurrentInputFile = file;
    gLoopHandler = new ssLoopHandler(this);
    gLevel = 0;
    gSkipLevel = 0;
    gParenLevel = 0;
    gInStatement = true;

    // process the called file

    processSource(file);

    // save in temporary variable

    currentReturnValue = gReturnValue;

    // eliminate all variables in current scope

    gVariableTable.removeLevel(gScopeLevel);

    // restore values

    gProcessor = t_processor;
    // removeLevel must run before this decrement so that it removes the called file's level, not
    // the caller's.
    gScopeLevel--;
    gReturnValue = t_returnValue;
    gCurrentLineNumber = t_currentLineNumber;
    gCurrentInputFile = t_currentInputFile;
    gLoopHandler = t_loopHandler;
    gLevel = t_level;
    gSkipLevel = t_skipLevel;
    gParenLevel = t_parenLevel;
    gInStatement = t_inStatement;
    gCurrentProgram = t_currentProgram;

    // This is null when the called file set no return value, since gReturnValue was cleared before
    // the call.
    return (currentReturnValue);
  }

  /**
   * <p>Obtains the last modified date/time of the source.</p>
   *
   * @return long.
   */
  protected final long lastModified() {
    // File.lastModified returns 0 when the file does not exist.
    return (new File(gInputFile).lastModified());
  }

  /**
   * <p>Obtains the directory of the source.</p>
   *
   * @return String.
   */
  protected final String path()
      throws Exception {
    String curPath = new File(gInputFile).getAbsolutePath();
    int pos;
    if (curPath == null) {
      return null;
    }
    else {
      // Returns the directory without a trailing separator. A path with no separator is returned
      // whole.
      if ((pos = curPath.lastIndexOf (File.separatorChar)) != -1) {
        return (curPath.substring (0, pos));
      }
      else {
        return (curPath);
      }
    }
  }

  /**
   * <p>Processes the speicified input file.</p>
   *
   * @param inputFile String input file.
   */
  protected final void processFile(String inputFile)
      throws ssException, Exception {
    // display logo if -nologo option was not provided

    displayLogo();

    // initialize input variables

    gCurrentLineNumber = 0;
    // Resets all interpreter state, including a new variable table, so each top-level file starts
    // with only request, response and args. se starts inside a statement.
    gInputFile = inputFile;
    gCurrentInputFile = inputFile;
    if (gProcessor == ssConstants.SE) {
      gInStatement = true;
    }
    else {
      gInStatement = false;
    }
    gScopeLevel = 0;
    gReturnValue = null;

    // initialize variable table

    gVariableTable = new ssVariableTable();
    gVariableTable.add("request", new ssVariable(0, new ssValue(gRequest), true, true));
    gVariableTable.add("response", new ssVariable(0, new ssValue(gResponse), true, true));
    gVariableTable.add("args", new ssVariable(0, new ssValue(gArgs), true, true));

    // initialize loop handler

    gLoopHandler = new ssLoopHandler(this);

    // initialize character and block counters

    gLevel = 0;
    gSkipLevel = 0;
    gParenLevel = 0;
    gIfTrueStack = new Stack();

    // process the file

    processSource(inputFile);
  }

  /**
   * <p>Compiles or loads the specified source file and runs it.</p>
   *
   * @param inputFile String file name.
   * @throws Exception
   */
  protected final void processSource(String inputFile)
      throws ssException, Exception {
    File input, object;

    input = new File(inputFile);
    // The object name is the full source name plus the extension: "a.ss" gives "a.ss.isp".
    object = new File(inputFile + objectExtension());

    // perform a recompile if:
    //
    // We are not in compile only mode AND we have an object file
    //
    // and
    //
    // Input file exists AND object was modified before input file

    if (!object.exists() ||
         gCompileOnlyOption) {
      // Compile-only mode always recompiles and saves but never runs.
      if (input.exists()) { // compile the file
        gCurrentProgram = new ssProgram(this, input);
        gCurrentProgram.save(inputFile);
        if (!gCompileOnlyOption) {
          gCurrentProgram.run();
        }
      }
      else {
        throw new ssException("File [" + inputFile + "] does not exist.");
      }
    }
    else {
      if (input.exists()) { // file exists
        // if object file is more recent than input file

        if (object.lastModified() > input.lastModified()) {
          // execute the object file

          gCurrentProgram = new ssProgram(this);
          // The object file is used only when strictly newer than the source. Equal timestamps
          // recompile.
          gCurrentProgram.load(inputFile);
          gCurrentProgram.run();
        }
        else {
          // re-compile the file

          gCurrentProgram = new ssProgram(this, input);
          gCurrentProgram.save(inputFile);
          gCurrentProgram.run();
        }
      }
      else { // input file does not exist
        // use the object file

        gCurrentProgram = new ssProgram(this);
        // Without a source, an existing object file runs as it is.
        gCurrentProgram.load(inputFile);
        gCurrentProgram.run();
      }
    }
  }

  /**
   * <p>Return extension ot object file associated with current
   * processor.</p>
   *
   * @return String.
   * @throws ssException invalid processor exception.
   */
  protected final String objectExtension()
      throws ssException {
    // ss, sp and the servlet share one object format. Any other value throws.
    switch (gProcessor) {
    case ssConstants.SS:
    case ssConstants.SP:
    case ssConstants.SJ:
      return (ssConstants.OBJECT_SP_EXT);
    case ssConstants.SE:
      return (ssConstants.OBJECT_SE_EXT);
    default:
      throw new ssException(8,
                            "processor",
                            String.valueOf(gProcessor));
    }
  }

  /**
   * <p>Writes a time stamped message to the log file.</p>
   *
   * @param message String message.
   */
  protected final void log(String message)
      throws Exception {
    String fname;

    // The log is opened once. Later calls reuse it even if the processor or input file changes.
    if (gLogOutputStream == null) {
        String logName = ssConstants.LOGFILE;
        String curPath = System.getProperty("user.dir", ".");
        FileOutputStream fos;

        curPath += File.separator;

        if( gProcessor == ssConstants.SE )
        {
          if( gInputFile == null )
          {
            fname = curPath + logName;
            fos = new FileOutputStream(fname, true);
            }
          else
          {
            // se with an input file logs to a .err beside that file, truncated on open.
            // All other cases append to ss.log in the working directory.
            fname = new File(gInputFile + ".err").getAbsolutePath();
            fos = new FileOutputStream(fname);
            }
        }
        else
        {
          fname = curPath + logName;
          fos = new FileOutputStream(fname, true);
        }
      gLogOutputStream = new BufferedOutputStream(fos);
    }

    // Each entry reads "date: file: message", and the file part is left out when no current file
    // is set.
    String currentDate = new Date(System.currentTimeMillis()).toString();
    gLogOutputStream.write(currentDate.getBytes());
    gLogOutputStream.write(':');
    gLogOutputStream.write(' ');
    if (gCurrentInputFile != null) {
      gLogOutputStream.write(gCurrentInputFile.getBytes());
      gLogOutputStream.write(':');
      gLogOutputStream.write(' ');
    }
    gLogOutputStream.write(message.getBytes());
    gLogOutputStream.write('\n');
    // Each message is flushed so that entries are written even if the run stops early.
    gLogOutputStream.flush();
  }

  // display logo of application

  protected void displayLogo () {
    // The logo goes to standard error, so it never mixes with output on standard output. The
    // servlet prints nothing but still clears the flag.
    if (gDisplayLogoOption) {
      switch (gProcessor) {
        case ssConstants.SS:
          System.err.println(ssConstants.SS_LOGO);
          break;
        case ssConstants.SP:
          System.err.println(ssConstants.SP_LOGO);
          break;
        case ssConstants.SE:
          System.err.println(ssConstants.SE_LOGO);
          break;
      }
      gDisplayLogoOption = false; // stop future display of logo
    }
  }

  // display message to standard output

  protected void display(String message) {
    // A logo that is still pending comes before the first message.
    if (gDisplayLogoOption) {
      displayLogo();
    }
    System.out.println(message);
  }

  protected final void flush()
      throws Exception {
    // Headers go out with status 200 and text/html before the response is switched to unbuffered.
    gResponse.status = ssResponse.status_ok;
    gResponse.charset = null;
    gResponse.content_type = "text/html";
    gResponse.sendHeader();
    gResponse.setIsBuffered(false);
  }

}
