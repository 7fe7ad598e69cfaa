package app.dto;

import base.BaseModel;

// Data object without fields.
public class Ping extends BaseModel {

}
