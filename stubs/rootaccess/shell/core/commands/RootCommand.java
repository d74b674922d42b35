/*
 * Stand-in for the outside root-shell library's command: the shell lines to run.
 */
package rootaccess.shell.core.commands;

public class RootCommand {

    public final String[] commands;

    public RootCommand(int id, String... commands) {
        this.commands = commands;
    }
}
