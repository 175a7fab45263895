/*
 * Checks the first launch. A fresh ConnectActivity must start TermsOfUseActivity, and that screen,
 * built from the exact intent that was sent, must label its accept and decline buttons with the
 * app's string resources.
 */
package com.cisco.connect.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseTest {

    @Test
    public void firstLaunchShowsTermsWithLabelledButtons() {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // Robolectric records the intent started during setup instead of launching it, so the test
        // builds the terms screen from it.
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());

        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, next).setup().get();
        assertEquals(terms.getString(R.string.i_accept),
                ((Button) terms.findViewById(R.id.acceptButton)).getText().toString());
        assertEquals(terms.getString(R.string.i_do_not_accept),
                ((Button) terms.findViewById(R.id.dontAcceptButton)).getText().toString());
    }
}
