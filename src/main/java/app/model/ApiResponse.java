/*
 * Plain data holders for a structured response, with every field tagged @q0.b(""). Settings is the
 * widest type: each of the other nested classes can be reached from it through its fields, either
 * directly, in lists or as map values. Some nested classes are static and some are not, and a
 * non-static one needs an enclosing ApiResponse instance when it is created directly in Java.
 */
package app.model;

import java.util.List;
import java.util.Map;

public class ApiResponse {

    /**
     * Wraps a single string value; Settings.info points to it.
     */
    public static class Token {
        @q0.b("")
        public String value;
    }

    /**
     * Non-static, so code that creates one directly needs an ApiResponse instance;
     * Settings.records groups lists of these by a string key.
     */
    public class Metric {
        @q0.b("")
        public int min;
        @q0.b("")
        public int max;
        @q0.b("")
        public String unit;
        @q0.b("")
        public int step;
    }

    public class Detail {
        @q0.b("")
        public int code;
        @q0.b("")
        public String label;
        @q0.b("")
        public int level;
        @q0.b("")
        public String description;
    }

    /**
     * Holds an ordered list of Detail entries along with an int id, a title and an order value.
     */
    public class Group {
        @q0.b("")
        public int groupId;
        @q0.b("")
        public String title;
        @q0.b("")
        public List<Detail> details;
        @q0.b("")
        public int order;
    }

    /**
     * A label with an int start and end. Bundle and Catalog keep two lists of these, and Settings
     * maps string keys to lists of them.
     */
    public class Item {
        @q0.b("")
        public String label;
        @q0.b("")
        public int start;
        @q0.b("")
        public int end;
    }

    public class Tag {
        @q0.b("")
        public String name;
        @q0.b("")
        public int start;
        @q0.b("")
        public int end;
    }

    public class Badge {
        @q0.b("")
        public String text;
        @q0.b("")
        public int count;
        @q0.b("")
        public int rank;
        @q0.b("")
        public int size;
    }

    /**
     * Has only the three-argument constructor, so there is no no-argument constructor to call.
     */
    public static class Record {
        @q0.b("")
        public String name;
        @q0.b("")
        public double weight;
        @q0.b("")
        public String label;

        public Record(String name, double weight, String label) {
            this.name = name;
            this.weight = weight;
            this.label = label;
        }
    }

    public class Slot {
        @q0.b("")
        public String title;
        @q0.b("")
        public int width;
        @q0.b("")
        public int height;
        @q0.b("")
        public int left;
        @q0.b("")
        public int top;
        @q0.b("")
        public String caption;
        @q0.b("")
        public int priority;
        @q0.b("")
        public double score;
    }

    /**
     * Pairs a list of Badge with a list of Record.
     */
    public static class Section {
        @q0.b("")
        public List<Badge> items;
        @q0.b("")
        public List<Record> entries;
    }

    /**
     * Same shape as Catalog except that it has no slot list.
     */
    public static class Bundle {
        @q0.b("")
        public List<Item> primaryItems;
        @q0.b("")
        public List<Item> secondaryItems;
        @q0.b("")
        public List<Record> entries;
    }

    /**
     * Used as a map value in Settings.metrics and as the header of Envelope.Block.
     */
    public class Stamp {
        @q0.b("")
        public int count;
        @q0.b("")
        public long timestamp;
    }

    public static class Margins {
        @q0.b("")
        public int top;
        @q0.b("")
        public int bottom;
        @q0.b("")
        public int left;
        @q0.b("")
        public int right;
    }

    public static class Catalog {
        @q0.b("")
        public List<Item> primaryItems;
        @q0.b("")
        public List<Item> secondaryItems;
        @q0.b("")
        public List<Slot> slots;
        @q0.b("")
        public List<Record> records;
    }

    /**
     * Starts at 0.0f until a value is assigned.
     */
    public class Ratio {
        @q0.b("")
        public float value = 0.0f;
    }

    /**
     * Two separate lists of string key/value pairs.
     */
    public static class Bag {
        @q0.b("")
        public List<Pair> primary;
        @q0.b("")
        public List<Pair> secondary;
    }

    public static class Pair {
        @q0.b("")
        public String key;
        @q0.b("")
        public String value;
    }

    /**
     * Aggregates the other nested types. Fields set to null hold the same value they would get by
     * default, so code reading Settings must handle null for every reference field.
     */
    public class Settings {
        @q0.b("")
        public Ratio meta;
        @q0.b("")
        public Bag stats;
        /**
         * Two-level map: an outer string key leads to an inner map of strings.
         */
        @q0.b("")
        public Map<String, Map<String, String>> labels = null;
        @q0.b("")
        public Map<String, Object> options = null;
        @q0.b("")
        public Map<String, Object> flags = null;
        @q0.b("")
        public Map<String, Object> tags = null;
        @q0.b("")
        public Map<String, Object> attributes = null;
        @q0.b("")
        public List<Group> sections = null;
        @q0.b("")
        public Token info = null;
        @q0.b("")
        public Map<String, Object> extras;
        @q0.b("")
        public Map<String, Stamp> metrics;
        @q0.b("")
        public Map<String, List<Metric>> records;
        @q0.b("")
        public Section collection;
        @q0.b("")
        public Bundle summary;
        @q0.b("")
        public Catalog details;
        @q0.b("")
        public Margins counts;
        @q0.b("")
        public String title;
        @q0.b("")
        public Map<String, List<Item>> itemsByKey;
        @q0.b("")
        public Map<String, List<Tag>> entriesByKey;
    }

}
