package app.dto;

import base.BaseModel;
import q0.b;

// Data object with a nested detail of one number and two texts.
public class TradeUpdate extends BaseModel {

    @b("")
    public TradeDetail trade;

    public static class TradeDetail {

        @b("")
        public double price;

        @b("")
        public String ask;

        @b("")
        public String bid;

    }
}
