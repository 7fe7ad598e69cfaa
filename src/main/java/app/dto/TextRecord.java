package app.dto;

import base.BaseModel;
import q0.b;

// Minimal DTO representing a simple text-based record.
public class TextRecord extends BaseModel {

    @b("")
    public String text;

}
