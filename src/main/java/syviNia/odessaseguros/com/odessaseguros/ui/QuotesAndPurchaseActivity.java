package syviNia.odessaseguros.com.odessaseguros.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.Fragments.QuotesAndPurchaseFragment;
import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * The menu's "COTIZAR" screen: hosts QuotesAndPurchaseFragment, the grid of products to quote.
 */
public class QuotesAndPurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_and_purchase);
        // On recreation the fragment manager restores the fragment already in the container.
        if (savedInstanceState == null) {
            // Runs only on a first start. Doing it again on recreation would replace the restored
            // fragment with a new one and lose its state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_quotes, new QuotesAndPurchaseFragment())
                    .commit();
        }
    }
}
