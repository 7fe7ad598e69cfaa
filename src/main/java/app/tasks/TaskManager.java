/*
 * Keeps one pending Runnable per id on the main Handler. schedule first cancels any earlier
 * runnable for the id, then posts a new one that removes itself from the map before building the
 * notification. cancel removes the id and unposts its runnable, so the map holds only reminders
 * that have not yet fired.
 */
package app.tasks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceInfo;
import app.strings.AppContext;

/**
 * The game's reminders: a reminder scheduled under an id shows its text as a notification after the given
 * seconds, while the app runs. Scheduling an id again replaces its reminder; cancelling drops it.
 */
public class TaskManager {

    private static final String CHANNEL = "reminders";
    private static final TaskManager instance = new TaskManager();

    private final Map<String, Runnable> tasks = new HashMap<>();

    public static TaskManager getInstance() {
        return instance;
    }

    public void schedule(final String id, final String text, int seconds) {
        // Without this, an id scheduled twice would fire both reminders.
        cancel(id);
        Runnable task = () -> {
            // Removing before showing makes a later cancel of a fired id do nothing.
            tasks.remove(id);
            show(id, text);
        };
        tasks.put(id, task);
        // The long multiply avoids int overflow: 3,000,000 seconds is 3,000,000,000 ms, beyond int
        // range; zero or negative seconds runs as soon as the Handler gets to it.
        AppContext.getHandler().postDelayed(task, seconds * 1000L);
    }

    public void cancel(String id) {
        Runnable task = tasks.remove(id);
        if (task != null) {
            AppContext.getHandler().removeCallbacks(task);
        }
    }

    private void show(String id, String text) {
        Context context = AppContext.getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second channel, so doing it on
        // each reminder is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, DeviceInfo.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(DeviceInfo.getAppName())
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        // The notification id comes from the reminder id, so a second reminder with the same id
        // replaces the one still shown.
        manager.notify(id.hashCode(), notification);
    }
}
