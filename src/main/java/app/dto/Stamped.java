package app.dto;

import base.BaseModel;
import q0.b;

// Data object with a long value and a nullable text.
public class Stamped extends BaseModel {

    @b("")
    public long timestamp;

    @b("")
    public String description = null;
}
