/*
 * Stand-in for the outside root-shell library's shell: it runs nothing, and keeps each command it
 * is handed, in order, where a test can read it.
 */
package rootaccess.shell.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rootaccess.shell.core.commands.RootCommand;

public class Shell {

    /** The commands handed to this shell, in order. */
    public final List<String> commands = new ArrayList<>();

    public RootCommand add(RootCommand command) {
        commands.addAll(Arrays.asList(command.commands));
        return command;
    }
}
