package app.dto;

import base.BaseModel;
import q0.b;

// Data object with a single text field.
public class Note extends BaseModel {

    @b("")
    public String value;

}
