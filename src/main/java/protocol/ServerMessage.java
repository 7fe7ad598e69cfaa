package protocol;

/**
 * A message from the game server: its topic and its JSON content.
 */
public class ServerMessage {
    public String topic;
    public String content;

    public ServerMessage(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }
}
