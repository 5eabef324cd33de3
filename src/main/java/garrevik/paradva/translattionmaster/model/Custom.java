/*
 * Plain holder for one row of the language list, filled through its setters. Type 1 marks a
 * language with an id, a flag imageId and a code in lang; type 2 marks a letter header.
 */
package garrevik.paradva.translattionmaster.model;

/**
 * One row of the language list: type 1 is a language, type 2 a letter header.
 */
public class Custom {

    int id;
    int imageId;
    int type;
    String lang;
    String name;

    public Custom() {
    }

    /**
     * Builds a row from name and type only, leaving id and imageId 0 and lang null, as header rows
     * and the tests need.
     */
    public Custom(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
