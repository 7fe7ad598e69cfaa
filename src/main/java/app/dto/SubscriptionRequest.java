package app.dto;

import base.BaseModel;
import decoder.StringDecoder;
import java.util.List;
import q0.b;

// Request object with a list of text values and three decoded string constants.
public class SubscriptionRequest extends BaseModel {

    public static final String EXCHANGE;
    public static final String EMPTY;
    public static final String SUBSCRIBE;

    @b("")
    public List<String> symbols;

    static {
        EXCHANGE = StringDecoder.decode(new byte[]{}, "");
        EMPTY = StringDecoder.decode(new byte[]{}, "");
        SUBSCRIBE = StringDecoder.decode(new byte[]{}, "");
    }

}
