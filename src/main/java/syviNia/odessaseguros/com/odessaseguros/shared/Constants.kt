/*
 * Gathers shared string and number constants: keys for intent extras and preferences, the
 * JavaScript bridge name, site addresses, product type codes and the Spanish labels for policy
 * menus and claim choices.
 */
package syviNia.odessaseguros.com.odessaseguros.shared

object Constants {

    /** Keys */
    const val TOKEN_KEY = "token"
    /**
     * AddBeneficiaryPresenterFactory reads POLICY_ID_KEY and POLICY_NUMBER_KEY as intent extras,
     * so a sender must use these same keys or the presenter receives null.
     */
    const val COMPANY_ID_KEY = "companyId"
    const val PRODUCT_TYPE_KEY = "product_type"
    const val POLICY_ID_KEY = "policy_id"
    const val POLICY_NUMBER_KEY = "policy_number"

    /** Legacy Keys */
    const val INTENTID = "intentID"

    /** JavaScript */
    const val JS_INTERFACE_NAME = "android"

    /** Consts */
    const val SHOW_PROFILE = 1

    /** URLs */
    const val GS_BASE_URL = "https://portal.example"
    /**
     * FAQActivity compares the loaded URL with this value by exact string equality, so a redirect
     * or a trailing slash stops its element hiding.
     */
    const val ODESSA_FAQ_URL = "https://www.insurer.example/preguntas-frecuentes"

    /** Product Types */
    const val PRODUCT_TYPE_VEHICLE = "1"
    /**
     * Product types are string codes rather than numbers, so they must be compared as strings, for
     * example "2" and not 2.
     */
    const val PRODUCT_TYPE_LIFE = "2"
    const val PRODUCT_TYPE_FUNERAL = "3"

    /** Policy claim select options */
    const val DATOS_INCORRECTOS_OPTION = "Datos Incorrectos en Póliza"
    /**
     * These labels are shown to the user as they stand, accents included.
     */
    const val UNIDAD_ASEGURADA_OPTION = "Unidad ya asegurada (Duplicada)"
    const val SELECCIONE_OPTION = "Seleccione"
    const val PERDIDA_TOTAL_OPTION = "Pérdida total - Robo Unidad"
    const val CAMBIO_PAQUETE = "Cambio de paquete de Seguro"
    const val SUMA_BAJA = "Suma asegurada muy baja"
    const val FALTA_PAGO = "Falta de pago"
    const val COSTO_ALTO_OPTION = "Costo muy alto"
    const val YA_NO_QUIERO_OPTION = "Ya no quiero mi póliza"
    const val VENTA_UNIDAD_OPTION = "Venta de la Unidad"
    const val MEJOR_OPCION = "Encontré una mejor opción"

    /** Policy menu options */
    const val VER_POLIZA = "Ver Póliza"
    /**
     * Like the claim options, these menu labels are user-facing Spanish text.
     */
    const val VER_CONDICIONES = "Ver Condiciones"
    const val MODIFICAR_RENOVACION = "Modificar Renovación"


}
