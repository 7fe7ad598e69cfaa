package app.dto;

import base.BaseModel;
import q0.b;

// Data object with a nested detail of one number and four texts.
public class BarUpdate extends BaseModel {

    @b("")
    public Bar bar;

    public static class Bar {

        @b("")
        public double last;

        @b("")
        public String open;

        @b("")
        public String high;

        @b("")
        public String low;

        @b("")
        public String close;

    }
}
