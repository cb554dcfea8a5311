/*
 * Plain holder of three strings with getters and setters and no checks, each field null until set.
 */
package dorreto.addtext.namert.photomaker;

/**
 * One promotion entry: title, icon link (source) and app link (author).
 */
public class TextData {

    private String title;
    private String source;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
