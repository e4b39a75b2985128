package stec.ss;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

/**
 * Command-line processor that runs script files directly.
 */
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
			// The returned index is used as the position of the input file in argv.
			int i = system.processParameters(argv);
			if (system.gDisplayHelpOption) {
				if (system.gDisplayLogoOption) {
					system.displayLogo();
				}
				System.out.println("Syntax: se {option}... inputfile\noptions:"
					+
					"   -compile            compile only\n           -file               use file\n           -help               display this help message\n           "
					+
					"-list               display line numbers\n           -nologo             suppresses display of copyright message\n           -verbose            display verbose error messages\n");
			} else {
				// With -file, every line of gMakeFile names one script, processed in order with
				// the same ssSystem.
				if (system.gFileOption) {
					FileInputStream			fileInputStream =
						new FileInputStream(system.gMakeFile);
					InputStreamReader		inputStreamReader =
						new InputStreamReader(fileInputStream);
					BufferedReader			bufferedReader =
						new BufferedReader(inputStreamReader);

					try {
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
			system.displayLogo();
			while (e instanceof InvocationTargetException) {
				e = (Exception) ((InvocationTargetException) e).getTargetException();
			}
			// Error line format: "Error: file(line): exception".
			String			_tempVar = "Error: ";

			_tempVar = _tempVar + system.gCurrentInputFile;
			_tempVar = _tempVar + "(";
			_tempVar = _tempVar + system.gCurrentLineNumber;
			_tempVar = _tempVar + "): ";
			_tempVar = _tempVar + e;
			filename = _tempVar;
			System.err.println(filename);
			if (system.gVerboseOption) {
				System.err.println("Stack trace:");
				e.printStackTrace();
			}
			// A failure to log is printed with code 3 rather than raised, so main still returns
			// normally.
			try {
				system.log(filename);
			} catch (  Exception e1) {
				System.err.println(
					new StringBuffer().append("Error: ").append(3).append(": ").append(
						e1).toString());
				if (system.gVerboseOption) {
					System.err.println("Stack trace:");
					e1.printStackTrace();
				}
			}
		}
	}
}
