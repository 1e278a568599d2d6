/*
 * Holds five float identifier fields, each with a plain getter and setter and no checks; unset
 * fields read as 0.0.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Articulo {

	/**
	 * Being float, these hold whole numbers exactly only up to 16,777,216 (2^24). Larger ids
	 * round, e.g. 16,777,217 reads back as 16,777,216.
	 */
	private float ProspectoID;
    private float EmpleadoID;
    private float PaisOrigenID;
    private float NacionalidadID;
    private float OcupacionGiroID;



    public float getProspectoID() {
    return ProspectoID;
}

    public float getEmpleadoID() {
        return EmpleadoID;
    }

    public float getPaisOrigenID() {
        return PaisOrigenID;
    }

    public float getNacionalidadID() {
        return NacionalidadID;
    }

    public float getOcupacionGiroID() {
        return OcupacionGiroID;
    }


    public void setProspectoID(float idProspectoID) {
        this.ProspectoID = idProspectoID;
    }

    public void setEmpleadoID(float idEmpleadoID) {
        this.EmpleadoID = idEmpleadoID;
    }

    public void setPaisOrigenID(float idPaisOrigenID) {
        this.PaisOrigenID = idPaisOrigenID;
    }

    public void setNacionalidadID(float idNacionalidadID) {
        this.NacionalidadID = idNacionalidadID;
    }

    public void setOcupacionGiroID(float idOcupacionGiroID) {
    this.OcupacionGiroID = idOcupacionGiroID;
}

}
