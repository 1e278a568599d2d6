/*
 * Reads the policy values from the launching intent and builds a presenter with them, the token
 * and a Router for the context, keeping the default base address.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web

import android.content.Context
import android.content.Intent

import syviNia.odessaseguros.com.odessaseguros.router.Router

object UpdatePolicyPresenterFactory {
    fun make(context: Context, intent: Intent, token: String?): UpdatePolicyPresenter {
        // Absent extras come back null and surface as UpdatePolicyException.
        val policyId = intent.getStringExtra("policy_id")
        val policyNumber = intent.getStringExtra("policy_number")
        val productType = intent.getStringExtra("product_type")
        val router = Router(context)

        return UpdatePolicyPresenter(
            productType,
            policyId,
            policyNumber,
            token,
            router
        )
    }
}
