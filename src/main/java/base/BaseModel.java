package base;

/**
 * Base of the data sent to and from the game server.
 */
public class BaseModel {
}
