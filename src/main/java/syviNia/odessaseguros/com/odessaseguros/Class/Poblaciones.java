package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One town from Person/ObtenPoblaciones/{estadoID} ("id" and "name"). The id is what the screens
 * compare with the PoblacionID saved on the profile and send to Person/ObtenColonias.
 */
public class Poblaciones {

    /**
     * The numeric id; it is 0 until set.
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
