package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One invoicing type from DatosFiscales/TipoFacturacion ("id" and "name"). The spinner shows the
 * name; the id is what the profile is saved with.
 */
public class TipoFacturacion {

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
