package app.tasks;

public interface Task2 {

    void execute();

}
