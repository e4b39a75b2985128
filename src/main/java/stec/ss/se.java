/*
 * Command-line entry point that runs scripts through a shared ssSystem. After processParameters
 * reads the options, it either prints the syntax help or processes scripts: one named in argv, or,
 * with the file option, each line of the list file as a script name. Errors are unwrapped from
 * reflection wrappers, printed to standard error with the current input file and line, and passed
 * to system.log.
 */
package stec.ss;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

public final class se {
	private static final String
	COPYRIGHT =
		"Copyright (c) 1997-1999 Sample Author. All rights reserved.";

	private static ssSystem system;

	public static final void main(String argv[]) {
		String filename;

		system = new ssSystem();
		try {
			system.gProcessor = ssConstants.SE;
			system.gArgs = argv;
			system.gEnvs = ssEnv.env();
			// The returned index is used as the position of the script name in argv.
			int i = system.processParameters(argv);
			if (system.gDisplayHelpOption) {
				if (system.gDisplayLogoOption) {
					system.displayLogo();
				}
				System.out.println(ssConstants.SE_SYNTAX);
			} else {
				if (system.gFileOption) {
					FileInputStream			fileInputStream =
						new FileInputStream(system.gMakeFile);
					InputStreamReader		inputStreamReader =
						new InputStreamReader(fileInputStream);
					BufferedReader			bufferedReader =
						new BufferedReader(inputStreamReader);

					try {
						// Every line, blank ones included, is passed to processFile as a file
						// name.
						while ((filename = bufferedReader.readLine()) != null) {
							system.processFile(filename);
						}
					} finally {
						bufferedReader.close();
						inputStreamReader.close();
						fileInputStream.close();
					}
				} else {
					system.processFile(argv[i]);
				}
			}
		} catch (  Exception e) {
			// The logo is shown before the error even when the logo option was not set.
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
				System.err.println("Error: " + ssConstants.SE + ": " + e1);
				if (system.gVerboseOption) {
					System.err.println("Stack trace:");
					e1.printStackTrace();
				}
			}
		}
	}
}
