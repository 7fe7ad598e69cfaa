package protocol;

/**
 * A message from the game server: its topic and its JSON content.
 */
public class Message2 {
    public String topic;
    public String content;

    public Message2(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }
}
