/*
 * Command-line entry point that evaluates scripts into output files. Each script is paired with an
 * output name, and the private processFile derives and opens that output as
 * system.gFileOutputStream before ssSystem.processFile runs. Names come from argv after
 * processParameters, or, with the file option, from a list file holding one "script [output]" pair
 * per line. Failures are unwrapped, printed to standard error with the current input file and
 * line, and logged.
 */
package stec.ss;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

public final class sp {
	private static final String
	COPYRIGHT =
		"Copyright (c) 1997-1999 Sample Author. All rights reserved.";

	private static ssSystem system;

	public static final void main(String argv[]) {
		String filename;
		int i;

		system = new ssSystem();
		try {
			system.gProcessor = ssConstants.SP;
			system.gArgs = argv;
			system.gEnvs = ssEnv.env();
			i = system.processParameters(argv);
			if (system.gDisplayHelpOption) {
				if (system.gDisplayLogoOption) {
					system.displayLogo();
				}
				System.out.println(ssConstants.SP_SYNTAX);
			} else {
				if (system.gFileOption) {
					FileInputStream			fileInputStream =
						new FileInputStream(system.gMakeFile);
					InputStreamReader		inputStreamReader =
						new InputStreamReader(fileInputStream);
					BufferedReader			bufferedReader =
						new BufferedReader(inputStreamReader);

					try {
						while ((filename = bufferedReader.readLine()) != null) {
							// The line splits at its first space: "a.ssp b.html" gives script
							// "a.ssp" and output "b.html". A line with no space, or one starting
							// with a space, is taken whole as the script name with a default
							// output.
							int		p0 = filename.indexOf(' ');

							if (p0 > 0) {
								processFile(
									filename.substring(0, p0),
									filename.substring(p0 + 1));
							} else {
								processFile(filename, null);
							}
						}
					} finally {
						bufferedReader.close();
						inputStreamReader.close();
						fileInputStream.close();
					}
				} else {
					// A second argument after the script name, if present, is the output name.
					if (argv.length < i + 2) {
						processFile(argv[i], null);
					} else {
						processFile(argv[i], argv[i + 1]);
					}
				}
			}
		} catch (  Exception e) {
			system.displayLogo();
			while (e instanceof InvocationTargetException) {
				e = (Exception) ((InvocationTargetException) e).getTargetException();
			}
			String			message = "Error: " + system.gCurrentInputFile + "("
				+ system.gCurrentLineNumber + "): " + e;
			System.err.println(message);
			if (system.gVerboseOption) {
				System.err.println("Stack trace:");
				e.printStackTrace();
			}
			try {
				system.log(message);
			} catch (  Exception e1) {
				System.err.println("Error: " + ssConstants.SP + ": " + e1);
				if (system.gVerboseOption) {
					System.err.println("Stack trace:");
					e1.printStackTrace();
				}
			}
		}
	}

	/*
	 * Evaluate a script file and write the result to the output file.
	 *
	 * @param filename the name of the script file.
	 * @param outputFile the name of the output file, null for the default.
	 */
	private static final void processFile(String filename, String outputFile)
		throws Exception {
		// With no output name, the extension after the last '.' is replaced by ".out": "page.ssp"
		// gives "page.out", and "README" gives "README.out".
		if (outputFile == null) {
			int extensionPos = filename.lastIndexOf('.');
			if (extensionPos != -1) {
				outputFile = filename.substring(0, extensionPos) + ".out";
			} else {
				outputFile = filename + ".out";
			}
		} else {
			// An output name starting with '*' keeps the script's base name and swaps in the rest:
			// script "page.ssp" with "*.html" gives "page.html". Other names are used as given.
			if (outputFile.startsWith("*")) {
				int extensionPos = filename.lastIndexOf('.');
				if (extensionPos != -1) {
					outputFile = filename.substring(0, extensionPos) + outputFile.substring(1);
				} else {
					outputFile = filename + outputFile.substring(1);
				}
			}
		}
		// Both output fields get the chosen name before ssSystem.processFile runs.
		system.gOutputFile = outputFile;
		system.gCurrentOutputFile = outputFile;
		FileOutputStream		fileOutputStream =
			new FileOutputStream(outputFile);
		system.gFileOutputStream =
			new BufferedOutputStream(fileOutputStream);
		try {
			system.processFile(filename);
		} finally {
			// The buffered stream is closed before the file stream so buffered output is written
			// out first, also when the script fails.
			system.gFileOutputStream.close();
			fileOutputStream.close();
		}
	}
}
