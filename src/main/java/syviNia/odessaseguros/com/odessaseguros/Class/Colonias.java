package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One colony from Person/ObtenColonias or from the "Colonias" array of a postal code check
 * ("id", "name" and "cp"). The screens keep the colony key (the same "id", as text) in
 * ClaveColonia, compare it with the m_ClaveColonia saved on the profile, and show Cp as the postal
 * code of the chosen colony.
 */
public class Colonias {

    /**
     * Only set, never read: the screens compare the text key in claveColonia instead.
     */
    private int id;
    private String name;
    /**
     * Compared as text: an id of 7 must be stored as "7", and "07" would not match.
     */
    private String claveColonia;
    /**
     * Kept as text so a postal code such as "01000" keeps its leading zero.
     */
    private String cp;

    public String getName() {
        return name;
    }

    public String getClaveColonia() {
        return claveColonia;
    }

    public String getCp() {
        return cp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClaveColonia(String claveColonia) {
        this.claveColonia = claveColonia;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
