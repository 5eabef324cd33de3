/*
 * Mutable holder for a source language, a destination language, their two texts and an int Type.
 * Unlike Histroy, it is not a DBFlow model and has no table adapter. Its single constructor
 * requires all five values, so no field starts unset except by passing null.
 */
package garrevik.paradva.translattionmaster.model;

public class VoiceModel {

    String srsLang;
    String desLang;
    String srsText;
    String desText;
    /**
     * The constructor and setType store any int unchanged, with no range check.
     */
    int Type;

    public VoiceModel(String srsLang, String desLang, String srsText, String desText, int type) {
        this.srsLang = srsLang;
        this.desLang = desLang;
        this.srsText = srsText;
        this.desText = desText;
        Type = type;
    }

    public String getSrsLang() {
        return srsLang;
    }

    public void setSrsLang(String srsLang) {
        this.srsLang = srsLang;
    }

    public String getDesLang() {
        return desLang;
    }

    public void setDesLang(String desLang) {
        this.desLang = desLang;
    }

    public String getSrsText() {
        return srsText;
    }

    public void setSrsText(String srsText) {
        this.srsText = srsText;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
