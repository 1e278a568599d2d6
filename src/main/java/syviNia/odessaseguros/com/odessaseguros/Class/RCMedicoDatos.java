/*
 * Carries the data entered for a physician liability quote: validity dates, age, payment and
 * insurer choices, specialty and professional credentials, and a token, each behind a plain getter
 * and setter with no checks. Numeric choices and identifiers are floats, text values are Strings,
 * and unset fields read as 0 or null.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import java.util.ArrayList;

public class RCMedicoDatos {
    private String InicioVigencia;
    private String FinVigencia;
    /**
     * Starts as an empty list, never null, and has neither getter nor setter, so only code in this
     * package reads or fills it. Its elements are typed Object, so callers must cast what they
     * take out.
     */
    ArrayList<Object> ListadoEspecialidades = new ArrayList<Object>();
    private float Edad;
    private float FormaPagoID;
    private float AseguradoraID;
    private float Cirugias;
    private float EjerceMas;
    /**
     * EspecialidadID and Especialidad are stored separately, and nothing keeps them in step when
     * one of them changes.
     */
    private float EspecialidadID;
    private String Especialidad;
    private String CedulaPro;
    private String CedulaEsp;
    private String Diplomado;
    /**
     * Kept exactly as the String given, because setToken does not trim or validate it.
     */
    private String Token;

    public String getToken() {
        return Token;
    }

    public float getAseguradoraID() {
        return AseguradoraID;
    }

    public float getEdad() {
        return Edad;
    }

    public String getInicioVigencia() {
        return InicioVigencia;
    }

    public String getFinVigencia() {
        return FinVigencia;
    }

    public float getFormaPagoID(){
        return FormaPagoID;
    }

    public float getCirugias(){
        return Cirugias;
    }

    public float getEjerceMas(){
        return EjerceMas;
    }

    public String getEspecialidad(){
        return Especialidad;
    }

    public float getEspecialidadID(){
        return EspecialidadID;
    }

    public String getCedulaPro(){
        return CedulaPro;
    }

    public String getCedulaEsp(){
        return CedulaEsp;
    }

    public String getDiplomado(){
        return Diplomado;
    }

    public void setToken(String token){
        Token = token;
    }

    public void setAseguradoraID(float aseguradoraID) {
        AseguradoraID = aseguradoraID;
    }

    public void setEdad(float edad) {
        Edad = edad;
    }

    public void setInicioVigencia(String inicioVigencia) {
        InicioVigencia = inicioVigencia;
    }

    public void setFinVigencia(String finVigencia) {
        FinVigencia = finVigencia;
    }

    public void setFormaPagoID(float formaPagoID){
        FormaPagoID = formaPagoID;
    }

    public void setCirugias(float cirugias){
        Cirugias = cirugias;
    }

    public void setEjerceMas(float ejerceMas){
        EjerceMas = ejerceMas;
    }

    public void setEspecialidad(String especialidad){
        Especialidad = especialidad;
    }

    public void setEspecialidadID(float especialidadID){
        EspecialidadID = especialidadID;
    }

    public void setCedulaPro(String cedulaPro){
        CedulaPro = cedulaPro;
    }

    public void setCedulaEsp(String cedulaEsp){
        CedulaEsp = cedulaEsp;
    }

    public void setDiplomado(String diplomado){
        Diplomado = diplomado;
    }
}
