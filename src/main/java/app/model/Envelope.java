/*
 * Data holders: a Block carries an int version, a header of type ApiResponse.Stamp and a list of
 * Notes, each holding three strings.
 */
package app.model;

import java.util.List;

public class Envelope {

    public static class Block {
        @q0.b("")
        public int version;
        @q0.b("")
        public ApiResponse.Stamp header;
        @q0.b("")
        public List<Note> notes;
    }

    public static class Note {
        @q0.b("")
        public String title;

        @q0.b("")
        public String body;

        @q0.b("")
        public String author;
    }

}
