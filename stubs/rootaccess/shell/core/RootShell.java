/*
 * Stand-in for the outside root-shell library, which no registry serves and which commands the
 * device itself. It runs nothing on this machine: root is granted unless a test turns it off, and
 * the shell keeps the commands it is handed.
 */
package rootaccess.shell.core;

public class RootShell {

    public static boolean debugMode;
    /** Whether root is granted; a test may turn it off. */
    public static boolean rootGranted = true;
    private static final Shell shell = new Shell();

    public static boolean isAccessGiven() {
        return rootGranted;
    }

    public static boolean isRootAvailable() {
        return rootGranted;
    }

    public static Shell getShell(boolean root) {
        return shell;
    }
}
