/*
 * DBFlow model for one record of a source language, destination language, source text, destination
 * text, an id and a bookmark int. Histroy_Table reads and writes these package-private fields
 * directly rather than through the accessors.
 */
package garrevik.paradva.translattionmaster.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Histroy extends BaseModel {

    /**
     * Stays 0 until saved. Histroy_Table writes the generated key back here, and its exists()
     * check treats 0 as unsaved.
     */
    int id;

    String srcLan;

    String desLan;

    String srcText;

    String DesText;

    int bookMark;

    /**
     * Histroy_Table.newInstance uses this before loadFromCursor fills every field.
     */
    public Histroy() {

    }

    /**
     * Leaves id and bookMark at 0, so such an object has no row yet.
     */
    public Histroy(String srcLan, String desLan, String srcText, String desText) {
        this.srcLan = srcLan;
        this.desLan = desLan;
        this.srcText = srcText;
        DesText = desText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcLan() {
        return srcLan;
    }

    public void setSrcLan(String srcLan) {
        this.srcLan = srcLan;
    }

    public String getDesLan() {
        return desLan;
    }

    public void setDesLan(String desLan) {
        this.desLan = desLan;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getDesText() {
        return DesText;
    }

    public void setDesText(String desText) {
        DesText = desText;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }
}
