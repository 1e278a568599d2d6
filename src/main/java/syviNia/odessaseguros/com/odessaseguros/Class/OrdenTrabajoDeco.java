/*
 * A plain mutable data holder for one work order. It keeps scalar fields, a second set of fields
 * whose names start with an underscore, nested section objects and nine lists, all reached through
 * getters and setters. Every setter only stores its argument and every getter only returns what
 * was stored, so nothing is derived, checked or kept in step here. Unset fields keep Java defaults
 * (0, false or null), and the order of calls is left entirely to callers.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import java.util.ArrayList;

public class OrdenTrabajoDeco {

    /**
     * Identifiers here are stored as float, which holds whole numbers exactly only up to
     * 16,777,216. Past that, neighbouring values collapse: storing 16,777,217 reads back as
     * 16,777,216. The same range applies to ProspectoID, PolizaID and CanalPagoID.
     */
    private float OrdenDeTrabajoID;
    private String ClaveOrdenDeTrabajo;
    private String Ejecutivo;
    private String CentroNegocio;
    private String Servicio;
    private String Uso;
    private String DescripcionCarga;
    private String Giro;
    private String ClienteFinal;
    private String TipoFinanciamiento;
    private String LineaCredito;
    private String Categoria;
    private String TipoValor;
    private String NumeroCredito;
    private String LinkTelegram;
    private float ProspectoID;
    private float FormaDePagoSIC;
    /**
     * Some flags are boolean while similar settings such as NoRenovar and TipoRenovacion are
     * float, so callers must read each with its own type; nothing here converts between them.
     */
    private boolean ConDiff;
    private float NoRenovar;
    private float TipoRenovacion;
    private String ViaPago;
    private String TipoContratante;
    private float PagoNuevaTerminal;
    private boolean EditarComision;
    private String Recibos;
    private String UsuarioSegucorp;
    private boolean IsIanux;
    private float UsaTerminalVirtual;
    private float PolizaID;
    private boolean PagoDirectoAseguradora;
    private float CanalPagoID;
    private boolean ConvertidaAOT;
    private String cveAgente;
    private String img;
    /**
     * Setting these three to null matches the default Java would give them anyway; their getters
     * return null until the matching setter runs.
     */
    private String recibomitec=null;
    private String bisontec=null;
    /**
     * SeguCorpVars is a separate field from _SegucorpVars below, which differs by the underscore
     * and the letter case. Each has its own accessor pair, and writing one leaves the other
     * unchanged.
     */
    private String SeguCorpVars=null;
    private boolean TieneTodosRecibos;
    private boolean PuedeCapturarBeneficiario;
    private float FormatoCapturaBeneficiario;
    private String TranID;

    /**
     * A second, independent set of values with the same names plus a leading underscore. They
     * share no storage with the fields above, so setEjecutivo does not change get_Ejecutivo or the
     * reverse, and a caller needing both must set both.
     */
    private String _Ejecutivo;
    private String _CentroNegocio;
    private String _Servicio;
    private String _Uso;
    private String _DescripcionCarga;
    private String _Giro;
    private String _ClienteFinal;
    private String _TipoFinanciamiento;
    private String _LineaCredito;
    private String _Categoria;
    private String _TipoValor;
    private String _NumeroCredito;
    private String _LinkTelegram;
    private boolean _ConDiff;
    private float _NoRenovar;
    private float _TipoRenovacion;
    private float _PagoNuevaTerminal;

    private String _SegucorpVars=null;

    /**
     * The lists have no access modifier, so only classes in this package can reach them directly.
     * Each instance gets its own empty list at construction, so they are not null unless package
     * code reassigns them. Their element type is Object, so the compiler checks nothing about what
     * is added.
     */
    ArrayList<Object>a140=new ArrayList<>();
    ArrayList<Object>tarjeta=new ArrayList<>();
    ArrayList<Object>Aseguradora=new ArrayList<>();
    ArrayList<Object>CatalogoGrupoPoliza=new ArrayList<>();
    ArrayList<Object>DatosPrimas=new ArrayList<>();
    ArrayList<Object>Vehiculo=new ArrayList<>();
    ArrayList<Object>MetodoPago=new ArrayList<>();
    ArrayList<Object>BienAseguradoGM=new ArrayList<>();
    ArrayList<Object>BeneficiariosVida=new ArrayList<>();
    /**
     * The three variable fields start as null and are only read or written through the accessors
     * below.
     */
    private String variable=null;
    private String variable2=null;
    private String variable3=null;

    /**
     * The nested section objects are null until their setters are called, so callers must check
     * before using what the getters return.
     */
    DatosAgente DatosAgenteObject;
    DatosCondiciones   DatosCondicionesObject;
    Persona PersonaObject;
    BienAseguradoVida BienAseguradoVidaObject;
    CasaHabitacion CasaHabitacionObject;
    RCContratista RCContratistaObject;
    RCMedicoDatos RCMedicoDatosObject;
    Adicional1 Adicional1Object;
    Adicional2 Adicional2Object;
    Adicional3 Adicional3Object;
    Comisiones ComisionesObject;
    Agrupa AgrupaObject;
    Endoso EndosoObject;
    DatosObligatoriosCapturaAseguradora DatosObligatoriosCapturaAseguradoraObject;

    /**
     * The getters return the stored reference itself, not a copy. A change made through a returned
     * section object is seen by everything else that holds this order.
     */
    public Adicional1 getAdicional1() {return Adicional1Object;} public Adicional2 getAdicional2() {return Adicional2Object;} public Adicional3 getAdicional3() {return Adicional3Object;}

    /**
     * The underscore getters read only the underscore fields, never their unprefixed counterparts.
     */
    public String get_SegucorpVars() {return _SegucorpVars;}

    public float get_PagoNuevaTerminal() {return _PagoNuevaTerminal;} public float get_TipoRenovacion() {return _TipoRenovacion;} public float get_NoRenovar() {return _NoRenovar;}
    public boolean get_ConDiff() {return _ConDiff;} public String get_LinkTelegram() {return _LinkTelegram;} public String get_NumeroCredito() {return _NumeroCredito;}
    public String get_Categoria() {return _Categoria;}  public String get_TipoValor() {return _TipoValor;}  public String get_LineaCredito() {return _LineaCredito;}
    public String get_TipoFinanciamiento() {return _TipoFinanciamiento;}  public String get_ClienteFinal() {return _ClienteFinal;}  public String get_Giro() {return _Giro;}
    public String get_DescripcionCarga() {return _DescripcionCarga;}  public String get_Uso() {return _Uso;}  public String get_Servicio() {return _Servicio;}
    public String get_CentroNegocio() {return _CentroNegocio;}  public String get_Ejecutivo() {return _Ejecutivo;}

    /**
     * The boolean getters use the get prefix rather than is, for example getIsIanux and
     * getConDiff.
     */
    public boolean getIsIanux() {return IsIanux;}
    public DatosAgente getDatosAgente(){return DatosAgenteObject;}
    public DatosCondiciones getDatosCondiciones(){return DatosCondicionesObject;}

    public Persona getPersona(){return PersonaObject;}
    public float getOrdenDeTrabajoID() {return OrdenDeTrabajoID;}
    public String getClaveOrdenDeTrabajo() {return ClaveOrdenDeTrabajo;}
    public String getCveAgente() {return cveAgente;}
    public String getImg() {return img;}

    public BienAseguradoVida getBienAseguradoVida(){return  BienAseguradoVidaObject;}
    public RCContratista getRCContratista() {return RCContratistaObject;}
    public CasaHabitacion getCasaHabitacion() {return CasaHabitacionObject;}

    public String getVariable() {return variable;}
    public String getVariable2() {return variable2;}
    public String getVariable3() {return variable3;}
    public boolean getConvertidaAOT() {return ConvertidaAOT;}
    public String getRecibomitec() {return recibomitec;}
    public Agrupa getAgrupa() {return AgrupaObject;}
    public String getBisontec() {return bisontec;}

    public float getCanalPagoID() {return CanalPagoID;}
    public float getPolizaID() {return PolizaID;}
    public boolean getPagoDirectoAseguradora() {return PagoDirectoAseguradora;}
    public float getUsaTerminalVirtual() {return UsaTerminalVirtual;}
    public RCMedicoDatos getRCMedicoDatos() {return RCMedicoDatosObject;}

    public String getTranID() {return TranID;}
    public DatosObligatoriosCapturaAseguradora getDatosObligatoriosCapturaAseguradora() {return DatosObligatoriosCapturaAseguradoraObject;}
    public boolean getPuedeCapturarBeneficiario() {return PuedeCapturarBeneficiario;}
    public float getFormatoCapturaBeneficiario() {return FormatoCapturaBeneficiario;}
    public boolean getTieneTodosRecibos() {return TieneTodosRecibos;}
    public Endoso getEndoso() {return EndosoObject;}

    public String getViaPago() {return ViaPago;} public String getTipoContratante() {return TipoContratante;} public String getSeguCorpVars() {return SeguCorpVars;}
    public float getPagoNuevaTerminal() {return PagoNuevaTerminal;}
    public Comisiones getComisiones() {return ComisionesObject;}
    public boolean getEditarComision() {return EditarComision;} public String getRecibos() {return Recibos;} public String getUsuarioSegucorp() {return UsuarioSegucorp;}
    public float getTipoRenovacion() {return TipoRenovacion;} public float getNoRenovar() {return NoRenovar;} public boolean getConDiff() {return ConDiff;}
    public float getFormaDePagoSIC() {return FormaDePagoSIC;}
    public float getProspectoID() {return ProspectoID;}
    public String getLinkTelegram() {return LinkTelegram;}
    public String getNumeroCredito() {return NumeroCredito;}
    public String getCategoria() {return Categoria;} public String getTipoValor() {return TipoValor;} public String getLineaCredito() {return LineaCredito;}
    public String getTipoFinanciamiento() {return TipoFinanciamiento;} public String getClienteFinal() {return ClienteFinal;} public String getGiro() {return Giro;}
    public String getDescripcionCarga() {return DescripcionCarga;} public String getUso() {return Uso;} public String getServicio() {return Servicio;}
    public String getCentroNegocio() {return CentroNegocio;} public String getEjecutivo() {return Ejecutivo;}


    /**
     * The setters keep the reference exactly as it is passed in. If the caller later changes that
     * object, the change shows through this order, and passing null clears the section.
     */
    public void setAdicional1(Adicional1 adicional1) {Adicional1Object = adicional1;} public void setAdicional2(Adicional2 adicional2) {Adicional2Object = adicional2;} public void setAdicional3(Adicional3 adicional3) {Adicional3Object = adicional3;}

    /**
     * The underscore setters write only the underscore field. For example, set_Giro("x") leaves
     * getGiro() returning its old value.
     */
    public void set_SegucorpVars(String _SegucorpVars) {this._SegucorpVars = _SegucorpVars;}

    public void set_PagoNuevaTerminal(float _PagoNuevaTerminal) {this._PagoNuevaTerminal = _PagoNuevaTerminal;} public void set_TipoRenovacion(float _TipoRenovacion) {this._TipoRenovacion = _TipoRenovacion;} public void set_NoRenovar(float _NoRenovar) {this._NoRenovar = _NoRenovar;}
    public void set_ConDiff(boolean _ConDiff) {this._ConDiff = _ConDiff;} public void set_LinkTelegram(String _LinkTelegram) {this._LinkTelegram = _LinkTelegram;} public void set_NumeroCredito(String _NumeroCredito) {this._NumeroCredito = _NumeroCredito;}
    public void set_Categoria(String _Categoria) {this._Categoria = _Categoria;}  public void set_TipoValor(String _TipoValor) {this._TipoValor = _TipoValor;}  public void set_LineaCredito(String _LineaCredito) {this._LineaCredito = _LineaCredito;}
    public void set_TipoFinanciamiento(String _TipoFinanciamiento) {this._TipoFinanciamiento = _TipoFinanciamiento;}  public void set_ClienteFinal(String _ClienteFinal) {this._ClienteFinal = _ClienteFinal;}  public void set_Giro(String _Giro) {this._Giro = _Giro;}
    public void set_DescripcionCarga(String _DescripcionCarga) {this._DescripcionCarga = _DescripcionCarga;}  public void set_Uso(String _Uso) {this._Uso = _Uso;}  public void set_Servicio(String _Servicio) {this._Servicio = _Servicio;}
    public void set_CentroNegocio(String _CentroNegocio) {this._CentroNegocio = _CentroNegocio;}  public void set_Ejecutivo(String _Ejecutivo) {this._Ejecutivo = _Ejecutivo;}

    public void setIsIanux(boolean isIanux) {IsIanux = isIanux;}
    public void setDatosAgente(DatosAgente datosAgente) {DatosAgenteObject = datosAgente;}
    public void setDatosCondiciones(DatosCondiciones datosCondiciones) {DatosCondicionesObject = datosCondiciones;}

    public void setPersona(Persona persona) {PersonaObject = persona;}
    /**
     * The float rounding noted on the field happens here: the argument is converted to float on
     * the way in, so the value later read back can differ from the one passed.
     */
    public void setOrdenDeTrabajoID(float ordenDeTrabajoID) {OrdenDeTrabajoID = ordenDeTrabajoID;}
    public void setClaveOrdenDeTrabajo(String claveOrdenDeTrabajo) {ClaveOrdenDeTrabajo = claveOrdenDeTrabajo;}
    public void setCveAgente(String cveAgente) {this.cveAgente = cveAgente;}
    public void setImg(String img) {this.img = img;}

    public void  setBienAseguradoVida(BienAseguradoVida BienAseguradoVida){this.BienAseguradoVidaObject = BienAseguradoVida;}
    public void setRCContratista(RCContratista RCContratista) {RCContratistaObject = RCContratista;}
    public void setCasaHabitacion(CasaHabitacion CasaHabitacion){CasaHabitacionObject = CasaHabitacion;}

    public void setVariable(String variable) {this.variable = variable;}
    public void setVariable2(String variable2) {this.variable2 = variable2;}
    /**
     * The parameter is named variable, but it is assigned to variable3, so the field named
     * variable is left untouched by this call.
     */
    public void setVariable3(String variable) {this.variable3 = variable;}
    public void setConvertidaAOT(boolean convertidaAOT) {ConvertidaAOT = convertidaAOT;}
    public void setRecibomitec(String recibomitec) {this.recibomitec = recibomitec;}
    public void setAgrupa(Agrupa agrupa) {AgrupaObject = agrupa;}
    public void setBisontec(String bisontec) {this.bisontec = bisontec;}

    public void setCanalPagoID(float canalPagoID) {CanalPagoID = canalPagoID;}
    public void setPolizaID(float polizaID) {PolizaID = polizaID;}
    public void setPagoDirectoAseguradora(boolean pagoDirectoAseguradora) {PagoDirectoAseguradora = pagoDirectoAseguradora;}
    public void setUsaTerminalVirtual(float usaTerminalVirtual) {UsaTerminalVirtual = usaTerminalVirtual;}
    public void setRCMedicoDatos(RCMedicoDatos RCMedicoDatos) {RCMedicoDatosObject = RCMedicoDatos;}

    public void setTranID(String tranID) {TranID = tranID;}
    public void setDatosObligatoriosCapturaAseguradora(DatosObligatoriosCapturaAseguradora datosObligatoriosCapturaAseguradora) {DatosObligatoriosCapturaAseguradoraObject = datosObligatoriosCapturaAseguradora;}
    public void setPuedeCapturarBeneficiario(boolean puedeCapturarBeneficiario) {PuedeCapturarBeneficiario = puedeCapturarBeneficiario;}
    public void setFormatoCapturaBeneficiario(float formatoCapturaBeneficiario) {FormatoCapturaBeneficiario = formatoCapturaBeneficiario;}
    public void setTieneTodosRecibos(boolean tieneTodosRecibos) {TieneTodosRecibos = tieneTodosRecibos;}
    public void setEndoso(Endoso endoso) {EndosoObject = endoso;}

    public void setViaPago(String viaPago) {ViaPago = viaPago;}
    public void setTipoContratante(String tipoContratante) {TipoContratante = tipoContratante;}
    /**
     * This setter writes SeguCorpVars only, while set_SegucorpVars writes the underscore field.
     * They are two distinct stores.
     */
    public void setSeguCorpVars(String seguCorpVars) {SeguCorpVars = seguCorpVars;}
    /**
     * PagoNuevaTerminal and _PagoNuevaTerminal are separate floats, so setting one here does not
     * affect get_PagoNuevaTerminal.
     */
    public void setPagoNuevaTerminal(float pagoNuevaTerminal) {PagoNuevaTerminal = pagoNuevaTerminal;}
    public void setComisiones(Comisiones comisiones) {ComisionesObject = comisiones;}
    public void setEditarComision(boolean editarComision) {EditarComision = editarComision;} public void setRecibos(String recibos) {Recibos = recibos;} public void setUsuarioSegucorp(String usuarioSegucorp) {UsuarioSegucorp = usuarioSegucorp;}
    /**
     * setConDiff, setNoRenovar and setTipoRenovacion update only the unprefixed fields, and their
     * underscore counterparts keep whatever value was set for them before.
     */
    public void setTipoRenovacion(float tipoRenovacion) {TipoRenovacion = tipoRenovacion;} public void setNoRenovar(float noRenovar) {NoRenovar = noRenovar;} public void setConDiff(boolean conDiff) {ConDiff = conDiff;}
    public void setFormaDePagoSIC(float formaDePagoSIC) {FormaDePagoSIC = formaDePagoSIC;}
    public void setProspectoID(float prospectoID) {ProspectoID = prospectoID;}
    public void setLinkTelegram(String linkTelegram) {LinkTelegram = linkTelegram;}
    public void setNumeroCredito(String numeroCredito) {NumeroCredito = numeroCredito;}
    public void setCategoria(String categoria) {Categoria = categoria;} public void setTipoValor(String tipoValor) {TipoValor = tipoValor;} public void setLineaCredito(String lineaCredito) {LineaCredito = lineaCredito;}
    public void setTipoFinanciamiento(String tipoFinanciamiento) {TipoFinanciamiento = tipoFinanciamiento;} public void setClienteFinal(String clienteFinal) {ClienteFinal = clienteFinal;} public void setGiro(String giro) {Giro = giro;}
    public void setDescripcionCarga(String descripcionCarga) {DescripcionCarga = descripcionCarga;} public void setUso(String uso) {Uso = uso;} public void setServicio(String servicio) {Servicio = servicio;}
    public void setCentroNegocio(String centroNegocio) {CentroNegocio = centroNegocio;} public void setEjecutivo(String ejecutivo) {Ejecutivo = ejecutivo;}

}
