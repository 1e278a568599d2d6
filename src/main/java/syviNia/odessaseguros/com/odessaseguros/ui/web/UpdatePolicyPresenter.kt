/*
 * Builds the policy-update page address from launch values and a token, and hands back navigation
 * to Router. The activity calls makeUrlToLoad once during setup, and any null value stops it with
 * UpdatePolicyException.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import syviNia.odessaseguros.com.odessaseguros.router.Router

class UpdatePolicyPresenter(private val productType : String?,
                            private val policyId : String?,
                            private val policyNumber : String?,
                            private val token : String?,
                            private val router: Router,
                            private val urlupdate: String? = "https://insurer-portal.example") {

    private val endpoint = "updatePolicyData"

    @Throws(UpdatePolicyException::class)
    fun makeUrlToLoad(): String {
        // Checks run in this order, so the first null value decides the message; empty strings
        // pass.
        if (productType == null) {
            throw UpdatePolicyException("Product type missing")
        }
        if (policyId == null) {
            throw UpdatePolicyException("Policy id missing")
        }
        if (policyNumber == null) {
            throw UpdatePolicyException("Policy number missing")
        }
        if (token == null) {
            throw UpdatePolicyException("Token missing")
        }

        // With productType "auto", policyId "7", policyNumber "P1" and token "t", this gives
        // urlupdate + "/updatePolicyData/auto/7/P1/t".
        return "$urlupdate/$endpoint/$productType/$policyId/$policyNumber/$token"
    }

    /**
     * Send the user to the previous page.
     */
    fun back() {
        router.back()
    }

    class UpdatePolicyException(msg: String): Exception(msg) {}
}
