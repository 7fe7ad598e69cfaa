package app.dto;

import base.BaseModel;
import q0.b;

// Data object with three text fields.
public class Labels extends BaseModel {

    @b("")
    public String id;

    @b("")
    public String title;

    @b("")
    public String note;

}
