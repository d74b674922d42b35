/*
 * Stand-in for the outside root-shell library, which no registry serves and which commands the
 * device itself. It runs nothing on this machine: root is granted unless a test turns it off, when
 * a root shell fails to open, and the shell keeps the commands it is handed.
 */
package rootaccess.shell.core;

public class RootShell {

    public static boolean debugMode;
    /** Whether root is granted; a test may turn it off, and a root shell then fails to open. */
    public static boolean rootGranted = true;
    private static final Shell shell = new Shell();

    public static boolean isAccessGiven() {
        return rootGranted;
    }

    /** The su binary is taken to be present; whether it grants root is rootGranted. */
    public static boolean isRootAvailable() {
        return true;
    }

    public static Shell getShell(boolean root) {
        if (root && !rootGranted) throw new SecurityException("Root access denied");
        return shell;
    }
}
