package app.dto;

import base.BaseModel;
import q0.b;

// Simple data transfer object with mixed field types.
public class Envelope extends BaseModel {

    @b("")
    public int count;

    @b("")
    public Object payload;

    @b("")
    public String label;

}
