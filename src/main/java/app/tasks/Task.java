/*
 * Single-method unit of work, run by calling execute with no arguments.
 */
package app.tasks;

public interface Task {

    void execute();

}
