/*
 * Mutable holder of many independent fields: the three mTipo flags, numeric IDs, name and RFC
 * strings, paired boolean flags, address parts with state and town given both as an ID and as
 * text, contact strings, mPIN, mTxtPwd, mCompletarDatos and login. Every setter stores its
 * argument unchanged, with no checks or conversion, and every getter returns the field directly,
 * so no field ever updates another. Until set, booleans read false, ints read 0 and Strings read
 * null. No constructor is declared, so the implicit no-argument one creates an instance in exactly
 * that state.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class InfoPersonal {
    /**
     * The three mTipo flags are independent booleans: setting one never clears another, so any
     * mix, including all three true, can be stored.
     */
    private boolean mTipoCompra;
    private boolean mTipoEntrega;
    private boolean mTipoCobranza;
    private String login;

    /**
     * IDs are primitive ints, so an ID that was never assigned reads 0 and can't be told apart
     * from one explicitly set to 0.
     */
    private int mPersonaID;
    private int mProspectoID;
    private int mEmpleadoID;
    private int mContactoIDEmpleado;
    private String mClavePersona;
    /**
     * mPJFisica and mPJMoral have separate setters and the class does not keep them exclusive, so
     * switching from one to the other takes two calls, e.g. setmPJFisica(true) followed by
     * setmPJMoral(false).
     */
    private boolean mPJFisica;
    private boolean mPJMoral;
    private String mRazonSocial;
    private String mNombre;
    private String mApellidoPaterno;
    private String mApellidoMaterno;
    private String mRFC;
    /**
     * Same pairing as mPJFisica and mPJMoral: each flag changes only through its own setter, so
     * both must be set to move from one to the other.
     */
    private boolean mSexoM;
    private boolean mSexoF;
    private int mPaisID;
    private int mTipoDireccionID;
    private String mCalle;
    private String mEntreCalle;
    private String mNumeroInterior;
    private String mNumeroExterior;
    private String mColonia;
    /**
     * The state is held twice, as mEstadoId and as mEstado text. Each setter updates only its own
     * field, so changing the ID leaves the old text in place until setmEstado is also called.
     */
    private int mEstadoId;
    private String mEstado;
    /**
     * mPoblacionID and mPoblacion use the same ID-plus-text pairing as the state fields, with
     * nothing keeping the two in step.
     */
    private int mPoblacionID;
    private String mPoblacion;
    /**
     * Kept as a String, so a value such as "01000" keeps its leading zero; parsed to an int it
     * would become 1000.
     */
    private String mCodigoPostal;
    private String mClaveColonia;
    /**
     * One String holds every phone value, so any separator between several numbers is whatever the
     * caller puts in.
     */
    private String mTelefonos;
    private String mCorreoElectronico;
    private String mContratantesAdicionales;
    /**
     * An int like the IDs, so it reads 0 until setmAgrupado is called.
     */
    private int mAgrupado;
    private int mPersonaIDRelacionada;
    private String mTxtNoEmpleado;
    private String mPIN;
    private String mTxtPwd;
    private boolean mCompletarDatos;

    public boolean ismTipoCompra() {
        return mTipoCompra;
    }

    public void setmTipoCompra(boolean mTipoCompra) {
        this.mTipoCompra = mTipoCompra;
    }

    public boolean ismTipoEntrega() {
        return mTipoEntrega;
    }

    public void setmTipoEntrega(boolean mTipoEntrega) {
        this.mTipoEntrega = mTipoEntrega;
    }

    public boolean ismTipoCobranza() {
        return mTipoCobranza;
    }

    public void setmTipoCobranza(boolean mTipoCobranza) {
        this.mTipoCobranza = mTipoCobranza;
    }

    public int getmPersonaID() {
        return mPersonaID;
    }

    public void setmPersonaID(int mPersonaID) {
        this.mPersonaID = mPersonaID;
    }

    public int getmProspectoID() {
        return mProspectoID;
    }

    public void setmProspectoID(int mProspectoID) {
        this.mProspectoID = mProspectoID;
    }

    public int getmEmpleadoID() {
        return mEmpleadoID;
    }

    public void setmEmpleadoID(int mEmpleadoID) {
        this.mEmpleadoID = mEmpleadoID;
    }

    public int getmContactoIDEmpleado() {
        return mContactoIDEmpleado;
    }

    public void setmContactoIDEmpleado(int mContactoIDEmpleado) {
        this.mContactoIDEmpleado = mContactoIDEmpleado;
    }

    public String getmClavePersona() {
        return mClavePersona;
    }

    public void setmClavePersona(String mClavePersona) {
        this.mClavePersona = mClavePersona;
    }

    public boolean ismPJFisica() {
        return mPJFisica;
    }

    public void setmPJFisica(boolean mPJFisica) {
        this.mPJFisica = mPJFisica;
    }

    public boolean ismPJMoral() {
        return mPJMoral;
    }

    public void setmPJMoral(boolean mPJMoral) {
        this.mPJMoral = mPJMoral;
    }

    public String getmRazonSocial() {
        return mRazonSocial;
    }

    public void setmRazonSocial(String mRazonSocial) {
        this.mRazonSocial = mRazonSocial;
    }

    public String getmNombre() {
        return mNombre;
    }

    public void setmNombre(String mNombre) {
        this.mNombre = mNombre;
    }

    public String getmApellidoPaterno() {
        return mApellidoPaterno;
    }

    public void setmApellidoPaterno(String mApellidoPaterno) {
        this.mApellidoPaterno = mApellidoPaterno;
    }

    public String getmApellidoMaterno() {
        return mApellidoMaterno;
    }

    public void setmApellidoMaterno(String mApellidoMaterno) {
        this.mApellidoMaterno = mApellidoMaterno;
    }

    public String getmRFC() {
        return mRFC;
    }

    public void setmRFC(String mRFC) {
        this.mRFC = mRFC;
    }

    public boolean ismSexoM() {
        return mSexoM;
    }

    public void setmSexoM(boolean mSexoM) {
        this.mSexoM = mSexoM;
    }

    public boolean ismSexoF() {
        return mSexoF;
    }

    public void setmSexoF(boolean mSexoF) {
        this.mSexoF = mSexoF;
    }

    public int getmPaisID() {
        return mPaisID;
    }

    public void setmPaisID(int mPaisID) {
        this.mPaisID = mPaisID;
    }

    public int getmTipoDireccionID() {
        return mTipoDireccionID;
    }

    public void setmTipoDireccionID(int mTipoDireccionID) {
        this.mTipoDireccionID = mTipoDireccionID;
    }

    public String getmCalle() {
        return mCalle;
    }

    public void setmCalle(String mCalle) {
        this.mCalle = mCalle;
    }

    public String getmEntreCalle() {
        return mEntreCalle;
    }

    public void setmEntreCalle(String mEntreCalle) {
        this.mEntreCalle = mEntreCalle;
    }

    public String getmNumeroInterior() {
        return mNumeroInterior;
    }

    public void setmNumeroInterior(String mNumeroInterior) {
        this.mNumeroInterior = mNumeroInterior;
    }

    public String getmNumeroExterior() {
        return mNumeroExterior;
    }

    public void setmNumeroExterior(String mNumeroExterior) {
        this.mNumeroExterior = mNumeroExterior;
    }

    public String getmColonia() {
        return mColonia;
    }

    public void setmColonia(String mColonia) {
        this.mColonia = mColonia;
    }

    public int getmEstadoId() {
        return mEstadoId;
    }

    public void setmEstadoId(int mEstadoId) {
        this.mEstadoId = mEstadoId;
    }

    public String getmEstado() {
        return mEstado;
    }

    public void setmEstado(String mEstado) {
        this.mEstado = mEstado;
    }

    public int getmPoblacionID() {
        return mPoblacionID;
    }

    public void setmPoblacionID(int mPoblacionID) {
        this.mPoblacionID = mPoblacionID;
    }

    public String getmPoblacion() {
        return mPoblacion;
    }

    public void setmPoblacion(String mPoblacion) {
        this.mPoblacion = mPoblacion;
    }

    public String getmCodigoPostal() {
        return mCodigoPostal;
    }

    public void setmCodigoPostal(String mCodigoPostal) {
        this.mCodigoPostal = mCodigoPostal;
    }

    public String getmClaveColonia() {
        return mClaveColonia;
    }

    public void setmClaveColonia(String mClaveColonia) {
        this.mClaveColonia = mClaveColonia;
    }

    public String getmTelefonos() {
        return mTelefonos;
    }

    public void setmTelefonos(String mTelefonos) {
        this.mTelefonos = mTelefonos;
    }

    public String getmCorreoElectronico() {
        return mCorreoElectronico;
    }

    public void setmCorreoElectronico(String mCorreoElectronico) {
        this.mCorreoElectronico = mCorreoElectronico;
    }

    public String getmContratantesAdicionales() {
        return mContratantesAdicionales;
    }

    public void setmContratantesAdicionales(String mContratantesAdicionales) {
        this.mContratantesAdicionales = mContratantesAdicionales;
    }

    public int getmAgrupado() {
        return mAgrupado;
    }

    public void setmAgrupado(int mAgrupado) {
        this.mAgrupado = mAgrupado;
    }

    public int getmPersonaIDRelacionada() {
        return mPersonaIDRelacionada;
    }

    public void setmPersonaIDRelacionada(int mPersonaIDRelacionada) {
        this.mPersonaIDRelacionada = mPersonaIDRelacionada;
    }

    public String getmTxtNoEmpleado() {
        return mTxtNoEmpleado;
    }

    public void setmTxtNoEmpleado(String mTxtNoEmpleado) {
        this.mTxtNoEmpleado = mTxtNoEmpleado;
    }

    public String getmPIN() {
        return mPIN;
    }

    public void setmPIN(String mPIN) {
        this.mPIN = mPIN;
    }

    public String getmTxtPwd() {
        return mTxtPwd;
    }

    public void setmTxtPwd(String mTxtPwd) {
        this.mTxtPwd = mTxtPwd;
    }

    public boolean ismCompletarDatos() {
        return mCompletarDatos;
    }

    public void setmCompletarDatos(boolean mCompletarDatos) {
        this.mCompletarDatos = mCompletarDatos;
    }

    /**
     * login is the only field without the m prefix, so its accessors are getLogin and setLogin
     * rather than following the getm/setm pattern used everywhere else.
     */
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
