package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One kinship choice of the beneficiary spinner: the id sent as _ParentezcoID and the name shown
 * in the row.
 */
public class Parentescos {

    /**
     * Sent as _ParentezcoID; it is 0 until set.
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
