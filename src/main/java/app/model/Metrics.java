/*
 * Data holder: each Row holds an index, a label, an int score and a unit string.
 */
package app.model;

public class Metrics {

    public static class Row {
        @q0.b("")
        public int index;
        @q0.b("")
        public String label;
        @q0.b("")
        public int score;
        @q0.b("")
        public String unit;
    }
}
