/*
 * Data holder for styling values: Style keeps sizes, spacing, opacity and z-order as numbers, and
 * keeps colors, border, shadow, gravity and the font name as strings.
 */
package app.model;

public class Layout {

    public static class Style {
        @q0.b("")
        public int width;

        @q0.b("")
        public String fontName;

        @q0.b("")
        public float spacing;

        @q0.b("")
        public String color;

        @q0.b("")
        public String background;

        @q0.b("")
        public String border;

        @q0.b("")
        public float opacity;

        @q0.b("")
        public int zIndex;

        @q0.b("")
        public String shadow;

        @q0.b("")
        public String gravity;

    }
}
