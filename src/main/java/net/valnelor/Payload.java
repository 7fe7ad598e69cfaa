/*
 * Base type for events that turn themselves into a JSONObject through toJson.
 */
package net.valnelor;

import org.json.JSONObject;

public abstract class Payload {
    public abstract JSONObject toJson();
}
