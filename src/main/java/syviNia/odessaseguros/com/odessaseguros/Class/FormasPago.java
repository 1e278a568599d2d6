package syviNia.odessaseguros.com.odessaseguros.Class;

import java.io.Serializable;

/**
 * One payment plan from the "FormasPago" array of the car catalogue ("id" and "name"). Serializable
 * because the quote screen receives the list through its arguments as a Serializable.
 */
public class FormasPago implements Serializable {

    /**
     * Fixed, so the list in the arguments still deserializes after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text as received in "id".
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The quote screens log the whole list with this text.
     */
    @Override
    public String toString() {
        // For example "3 Mensual"; unset fields print as "null".
        return id + " " + name;
    }
}
