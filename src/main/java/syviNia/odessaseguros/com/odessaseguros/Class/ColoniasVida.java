package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One colony as the life and funeral capture screens hold it: the "id" of the colony is kept as
 * text, because it is the colony key that those screens compare with m_ClaveColonia and send back
 * as the chosen colony.
 */
public class ColoniasVida {

    /**
     * Text, so compare it with equals; == on two equal keys can be false.
     */
    private String id;
    private String name;
    /**
     * Kept as text so a postal code such as "01000" keeps its leading zero.
     */
    private String cp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCp() {
        return cp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
