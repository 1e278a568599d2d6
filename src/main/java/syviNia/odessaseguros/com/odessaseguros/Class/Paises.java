package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One country from Person/ObtenPaises ("id" and "name"). The screens show only the name in the
 * country spinner, in the same order as their list of Paises.
 */
public class Paises {

    /**
     * Only set, never read: a spinner position maps back to a country by its index in the list.
     */
    private int idPais;
    private String pais;

    public String getPais() {
        return pais;
    }

    public void setIdPais(int idPais) {
        this.idPais = idPais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }
}
