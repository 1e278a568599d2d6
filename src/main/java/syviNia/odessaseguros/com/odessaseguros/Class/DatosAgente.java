/*
 * Holds an executive and an agent as id-and-name pairs, plus a separate user id for the executive,
 * in a mutable bean. All ids are floats. Nothing links a name to its id, so setting one leaves the
 * other unchanged. Unset ids read as 0 and unset names as null.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class DatosAgente {
    /**
     * Kept apart from _EjecutivoID; the class stores both and never copies one into the other.
     */
    private float _UsuarioIDEjecutivo;
    private float _EjecutivoID;
    private String _Ejecutivo;
    private float _AgenteID;
    private String _Agente;
    //Getters y Setters

    public float get_UsuarioIDEjecutivo() {
        return _UsuarioIDEjecutivo;
    }

    public void set_UsuarioIDEjecutivo(float _UsuarioIDEjecutivo) {
        this._UsuarioIDEjecutivo = _UsuarioIDEjecutivo;
    }

    public float get_EjecutivoID() {
        return _EjecutivoID;
    }

    public void set_EjecutivoID(float _EjecutivoID) {
        this._EjecutivoID = _EjecutivoID;
    }

    public String get_Ejecutivo() {
        return _Ejecutivo;
    }

    public void set_Ejecutivo(String _Ejecutivo) {
        this._Ejecutivo = _Ejecutivo;
    }

    public float get_AgenteID() {
        return _AgenteID;
    }

    public void set_AgenteID(float _AgenteID) {
        this._AgenteID = _AgenteID;
    }

    public String get_Agente() {
        return _Agente;
    }

    public void set_Agente(String _Agente) {
        this._Agente = _Agente;
    }
}
