/*
 * A Payload whose toJson returns null, so callers must accept no object.
 */
package net.valnelor;

import org.json.JSONObject;

public class NullEvent extends Payload {
    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        return null;
    }
}
