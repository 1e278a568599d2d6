package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One state from Person/ObtenEstados/{paisID} ("id" and "name"). The id is what the screens
 * compare with the EstadoID saved on the profile and send to Person/ObtenPoblaciones.
 */
public class Estados {

    /**
     * The numeric id; it is 0 until set, so an unset state matches no saved EstadoID but 0.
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
