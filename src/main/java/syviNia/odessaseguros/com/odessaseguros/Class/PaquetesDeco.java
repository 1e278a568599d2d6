/*
 * A plain holder for one product package record: an ID, product name, note, a Desde text, a
 * new-flag held as int, an image text and a product key. Each accessor only stores or returns its
 * value.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class PaquetesDeco {

    int ID;
    String Producto;
    String Nota;
    String Desde;
    /**
     * Esnuevo is an int, not a boolean, and starts at 0. The code here gives no meaning to any
     * particular value.
     */
    int Esnuevo;
    String Imagen;
    String ClaveProducto;

    @Override
    public String toString() {
        // The text leaves out ID and puts quotes around Nota only. Any field still null prints as
        // the word null.
        return "PaquetesDeco{" +
                "producto=" + Producto +
                ", nota='" + Nota + '\'' +
                ", desde=" + Desde +
                ", esNuevo=" + Esnuevo +
                ", imagen=" + Imagen +
                ", claveProducto=" + ClaveProducto +
                '}';
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getProducto() {
        return Producto;
    }

    public void setProducto(String producto) {
        Producto = producto;
    }

    public String getNota() {
        return Nota;
    }

    public void setNota(String nota) {
        Nota = nota;
    }

    public String getDesde() {
        return Desde;
    }

    public void setDesde(String desde) {
        Desde = desde;
    }

    public int getEsnuevo() {
        return Esnuevo;
    }

    public void setEsnuevo(int esnuevo) {
        Esnuevo = esnuevo;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }

    public String getClaveProducto() {
        return ClaveProducto;
    }

    public void setClaveProducto(String claveProducto) {
        ClaveProducto = claveProducto;
    }

}
