/*
 * Robolectric tests of the billing facade reached through MrgsWrapper.GetBilling. Setup starts
 * MainActivity and calls InitMrgs with callbacks that turn every answer into a line in mAnswers.
 * Wrapper calls are followed by Host.idle so their queued answers arrive before the checks.
 * Purchases come back unpaid unless MRGSBilling.setPaidForTest(true) is set, and the @After method
 * clears it so a paid state does not leak into the next test.
 */
package com.my.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.ifly.appservicesinterfaces.IMrgsProxy;
import com.my.ifly.mrgs.MrgsWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.mail.mrgservice.MRGSBilling;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Answers in arrival order, as 'loaded <status> <json>' or 'bought <status> <sku>'. The buy
     * line carries the sku, not the payload passed to BuyProductWrapper: buy("gold") yields
     * 'bought false gold'.
     */
    private final List<String> mAnswers = new ArrayList<String>();

    @Before
    public void startTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MrgsWrapper.InitMrgs("app-1", "secret", new IMrgsProxy.BillingCallbacks() {
            @Override
            public void OnProductsLoaded(boolean status, String json) {
                mAnswers.add("loaded " + status + " " + json);
            }

            @Override
            public void OnProductBuyCompleted(boolean status, String payload) {
                mAnswers.add("bought " + status + " " + payload);
            }
        });
        Host.idle();
    }

    @After
    public void unpaid() {
        MRGSBilling.setPaidForTest(false);
    }

    private void loadList(String... skus) {
        MrgsWrapper.GetBilling().LoadListWrapper(new ArrayList<String>(Arrays.asList(skus)));
        Host.idle();
    }

    private void buy(String sku) {
        MrgsWrapper.GetBilling().BuyProductWrapper(sku, "payload-" + sku);
        Host.idle();
    }

    @Test
    public void productListThenAnUnpaidPurchase() throws Exception {
        loadList("gold", "gems");
        assertEquals(1, mAnswers.size());
        assertTrue(mAnswers.get(0).startsWith("loaded true "));
        // Cutting the 'loaded true ' prefix leaves the product JSON array; products come back in
        // request order, gold first with type cons.
        JSONArray products = new JSONArray(mAnswers.get(0).substring("loaded true ".length()));
        assertEquals(2, products.length());
        JSONObject gold = products.getJSONObject(0);
        assertEquals("gold", gold.getString("sku"));
        assertEquals("cons", gold.getString("type"));
        assertEquals("gems", products.getJSONObject(1).getString("sku"));

        buy("gold");
        assertEquals("bought false gold", mAnswers.get(1));
    }

    @Test
    public void purchaseBeforeTheListOrOfAnUnknownSkuFails() {
        MrgsWrapper.GetBilling().BuyProductWrapper("gold", "early");
        // A purchase before any product list fails at once, with no idle needed.
        assertEquals("[bought false gold]", mAnswers.toString());

        loadList("gold");
        buy("silver");
        // Index 2 because index 1 holds the answer to loadList("gold").
        assertEquals("bought false silver", mAnswers.get(2));
    }

    @Test
    public void paidPurchaseIsRestored() {
        MrgsWrapper.GetBilling().RestoreTransactionsWrapper();
        Host.idle();
        assertTrue(mAnswers.isEmpty());

        loadList("no_ads");
        MRGSBilling.setPaidForTest(true);
        buy("no_ads");
        assertEquals("bought true no_ads", mAnswers.get(1));

        MrgsWrapper.GetBilling().RestoreTransactionsWrapper();
        Host.idle();
        // Restoring after the paid purchase reports it again; only answers after the first two are
        // searched, so the earlier purchase answer cannot satisfy the check.
        assertTrue(mAnswers.subList(2, mAnswers.size()).contains("bought true no_ads"));
    }
}
