/*
 * Holds the web portal's base address as a compile-time constant.
 */
package syviNia.odessaseguros.com.odessaseguros.environment

object EnvironmentConstants {

    /** GS Interface Config */
    const val BASE_URL = "https://portal.example"

}
