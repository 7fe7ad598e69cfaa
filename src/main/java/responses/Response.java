package responses;

/**
 * A game-server answer: a code (0 is success), a message and its data.
 */
public class Response<T> {
    public long code;
    public String message;
    public T data;
}
