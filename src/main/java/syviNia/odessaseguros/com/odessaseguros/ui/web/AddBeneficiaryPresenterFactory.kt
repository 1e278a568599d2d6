/*
 * Builds an AddBeneficiaryPresenter from the intent extras and a token supplied by the caller,
 * with a Router tied to the given context.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.content.Context
import android.content.Intent
import syviNia.odessaseguros.com.odessaseguros.router.Router
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.POLICY_ID_KEY
import syviNia.odessaseguros.com.odessaseguros.shared.Constants.POLICY_NUMBER_KEY

object AddBeneficiaryPresenterFactory {

    fun make(
        context: Context,
        intent: Intent,
        token: String?
    ): AddBeneficiaryPresenter {
        // An absent extra yields null, which the presenter reports only later, when the URL is
        // built.
        val policyId = intent.getStringExtra(POLICY_ID_KEY)
        val policyNumber = intent.getStringExtra(POLICY_NUMBER_KEY)
        // The context must be an Activity or Router construction throws.
        val router = Router(context)
        return AddBeneficiaryPresenter(
            policyId = policyId,
            policyNumber = policyNumber,
            token = token,
            router = router
        )
    }
}
