package app.dto;

import base.BaseModel;
import q0.b;

// Data object with a single long field.
public class Expiry extends BaseModel {

    @b("")
    public long expiry;

}
