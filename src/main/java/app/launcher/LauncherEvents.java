/*
 * Event names for launcher analytics, one for each startup stage: app start, activity create and
 * its end, resume, frame socket start and connect, frame login start and success, and engine
 * initialized.
 */
package app.launcher;

public class LauncherEvents {

    public static final String EVENT_APP_START = "user_launcher_app_start";
    public static final String EVENT_ACTIVITY_CREATE = "user_launcher_activity_create";
    public static final String EVENT_ACTIVITY_CREATE_END = "user_launcher_activity_create_end";
    public static final String EVENT_ACTIVITY_RESUME = "user_launcher_activity_resume";
    public static final String EVENT_FRAME_SOCKET_START = "user_launcher_frame_socket_start";
    public static final String EVENT_FRAME_LOGIN_START = "user_launcher_frame_login_start";
    public static final String EVENT_FRAME_SOCKET_CONNECTED = "user_launcher_frame_socket_connected";
    public static final String EVENT_FRAME_LOGIN_SUCCEED = "user_launcher_frame_login_succeed";
    public static final String EVENT_ENGINE_INITIALIZED = "user_launcher_engine_initialized";
    /**
     * An empty name, kept next to EVENT_STEP, the generic step name.
     */
    public static final String EVENT_EMPTY = "";
    public static final String EVENT_STEP = "user_launcher_step";
}
