/*
 * Checks the policy id, the policy number and the token, then builds the portal URL that opens the
 * add-beneficiary page. Its back() delegates to the Router.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import syviNia.odessaseguros.com.odessaseguros.router.Router
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.GS_BASE_URL

class AddBeneficiaryPresenter constructor(
    private val policyId: String? = null,
    private val policyNumber: String? = null,
    private val token: String? = null,
    private val router: Router
) {

    /** Endpoints */
    private val endpoint = "addBeneficiary"

    fun makeUrlToLoad(): String {
        if (policyId == null) throw AddBeneficiaryException("Policy id missing")
        if (policyNumber == null) throw AddBeneficiaryException("Policy number missing")
        if (token == null) throw AddBeneficiaryException("Token missing")
        return "$GS_BASE_URL/$endpoint/$policyId/$policyNumber/$token"
    }

    fun back() {
        router.back()
    }

    class AddBeneficiaryException(msg: String) : Exception(msg)
}
