/*
 * Activity that shows its layout and places a SubscriptionFragment in the subscription_fragment
 * container.
 */
package com.zenrabex.netfilm;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class SubscriptionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second one. commitNow runs the transaction at
        // once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.subscription_fragment, new SubscriptionFragment())
                    .commitNow();
        }
    }
}
