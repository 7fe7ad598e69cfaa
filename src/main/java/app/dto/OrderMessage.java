/*
 * Holds one order-style message as public fields on a BaseModel subclass: top-level scalars plus
 * two nested holders, Contact for address parts and Summary for personal details, tags and an
 * attribute map. Every field carries the same @b("") annotation, and there are no methods, so
 * callers read and write the fields directly.
 */
package app.dto;

import base.BaseModel;
import decoder.StringDecoder;
import java.util.List;
import java.util.Map;
import q0.b;

// Large serializable message with nested structures and diverse field types.
public class OrderMessage extends BaseModel {

    @b("")
    public long sequence;

    @b("")
    public String accountId;

    @b("")
    public Contact header;

    @b("")
    public String symbol;

    @b("")
    public String side;

    @b("")
    public String status;

    @b("")
    public String venue;

    @b("")
    public boolean active;

    @b("")
    public String memo;

    @b("")
    public int quantity;

    @b("")
    public String reference;

    @b("")
    public Summary detail;

    /**
     * An explicit zero matches the int default, so an instance that is never filled in reports
     * priority 0.
     */
    @b("")
    public int priority = 0;

    /**
     * Unlike the other strings, currency and account are assigned by StringDecoder at each
     * construction rather than keeping the Java default.
     */
    @b("")
    public String currency = StringDecoder.decode(new byte[]{}, "");

    @b("")
    public String account = StringDecoder.decode(new byte[]{}, "");

    public static class Contact {

        @b("")
        public String country;

        @b("")
        public String city;

        @b("")
        public String street;

        @b("")
        public String postalCode;
    }

    public static class Summary {

        @b("")
        public int age;

        @b("")
        public String firstName;

        @b("")
        public String lastName;

        @b("")
        public String phone;

        @b("")
        public int rank;

        @b("")
        public String email;

        @b("")
        public String fax;

        @b("")
        public String address;

        @b("")
        public String zip;

        /**
         * The list and the map below start as null, because no collection is created here.
         */
        @b("")
        public List<String> tags;

        @b("")
        public int count;

        @b("")
        public String kind;

        @b("")
        public String note;

        @b("")
        public Map<String, Integer> attributes;

        @b("")
        public int version;

    }
}
