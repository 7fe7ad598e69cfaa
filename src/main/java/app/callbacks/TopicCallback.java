/*
 * Callback interface handed one decoded MessageCodec.Message through onTopic.
 */
package app.callbacks;

import app.protocol.MessageCodec;

public interface TopicCallback {
    void onTopic(MessageCodec.Message message);
}
