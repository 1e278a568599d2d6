/*
 * Backend stand-in (test code): the car re-quote (AseguradorasCarrosRecontratar, and QuoteFragment's
 * validity and payment-plan change). It needs no endpoint of its own: the quote, its refresh, the
 * validity change, the printable quote and the general conditions are QuoteRoutes', the work order
 * is ProfileRoutes' /Prospect/Search.
 *
 * What it adds: the quote call (/Quotes/Cars/Payments/Deals/CE) waits for the insurers' first
 * answer, as the app's callers say it does ("it waits for the insurers' initial quotes": 100 s
 * timeout), so its answer already holds the first insurer's offer: each quote call, CE as
 * RefreshCE, finishes one more insurer. The re-quote screen shows its "no offers" card when that
 * answer has no finished Amplia offer.
 */
package backend;

import org.json.JSONObject;

final class RequoteRoutes {

    private RequoteRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        Backend.Route quote = b.route("/Quotes/Cars/Payments/Deals/CE");
        if (quote == null) throw new IllegalStateException("QuoteRoutes must be registered before RequoteRoutes");
        b.on("/Quotes/Cars/Payments/Deals/CE", call -> {
            Backend.Reply started = quote.handle(call);
            if (started.status != 200) return started;
            JSONObject made = QuoteRoutes.quote(s, s.userByToken(call.header("token")));
            made.put("terminadas", Math.min(1, made.getJSONArray("ofertas").length()));
            return Backend.Reply.json(QuoteRoutes.offers(s, made));
        });
    }
}
