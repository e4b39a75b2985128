/*
 * Command-line entry point that runs one script as a CGI program. The request and response come
 * from ssCGIRequest and ssCGIResponse, and the script named at the index processParameters returns
 * is processed after the logo option is cleared. On failure an HTML header with status ok is sent
 * through the response, and the error text is then printed to standard output rather than standard
 * error.
 */
package stec.ss;

import java.lang.reflect.InvocationTargetException;

/*
 * Command-line processor that runs a script as a CGI program.
 */
public final class ss {

    private final static String
    COPYRIGHT="Copyright (c) 1997-1999 Sample Author. All rights reserved.";

    private static ssSystem     system;

    public static final void main(String argv[]) {
        int     i;
        
        system = new ssSystem();
        
        try {
            system.gRequest = new ssCGIRequest(system);
            system.gResponse = new ssCGIResponse(system);
            system.gProcessor = ssConstants.SS;
            system.gArgs = argv;
            system.gEnvs = ssEnv.env();
            i = system.processParameters(argv);
            if (system.gDisplayHelpOption) {
                if (system.gDisplayLogoOption) {
                    system.displayLogo();
                }
                System.out.println(ssConstants.SS_SYNTAX);
            } else {
                // Logo display is turned off only for the script run; the help branch above still
                // honours the option.
                system.gDisplayLogoOption = false;
                system.processFile(argv[i]);
                system.gResponse.setIsBuffered(false);
            }
        } catch (Exception e) {
            try {
                // The header is reset to status ok with text/html before the error message is
                // printed. If sending it fails, that failure is printed and the original error is
                // still reported.
                system.gResponse.status = ssResponse.status_ok;
                system.gResponse.charset = null;
                system.gResponse.content_type = "text/html";
                system.gResponse.sendHeader();
                system.gResponse.setIsBuffered(false);
            } catch (Exception e1) {
                System.out.println("Error: "+e1.toString());
            }
            while (e instanceof InvocationTargetException) {
                e = (Exception)((InvocationTargetException)e).getTargetException();
            }
            String   s = "Error: "+system.gCurrentInputFile+"("+
                system.gCurrentLineNumber+"): "+e;
            
            System.out.println(s);
            if (system.gVerboseOption) {
                System.out.println("Stack trace:");
                e.printStackTrace();
            }
            try {
                // Logging goes through the response's system field rather than the local variable.
                system.gResponse.system.log(s);
            } catch (Exception e1) {
                System.out.println("Error: "+ssConstants.SS+": "+e1);
                if (system.gVerboseOption) {
                    System.out.println("Stack trace:");
                    e1.printStackTrace();
                }
            }
        }
    }

    
}
