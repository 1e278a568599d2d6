package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One tax regime from DatosFiscales/RegimenFiscal ("id" and "name"). The spinner shows the name;
 * the id is what the profile is saved with.
 */
public class RegimenFiscal {

    /**
     * The id the profile is saved with; it is 0 until set.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
