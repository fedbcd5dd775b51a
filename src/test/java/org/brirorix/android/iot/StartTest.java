/*
 * Checks the first screen for a French device with a Japanese SIM: Japanese to French, with Google
 * as the only engine. The language comes from the test's qualifiers and the country from the
 * telephony shadow.
 */
package org.brirorix.android.iot;

import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    @Config(qualifiers = "fr")
    public void startsWithTheCountryAndDeviceLanguages() {
        // Set before the activity starts, so the first start sees Japan.
        shadowOf((TelephonyManager) context().getSystemService(TelephonyManager.class)).setSimCountryIso("jp");

        IOTActivity activity = startActivity();

        Menu menu = activity.getMenu();
        assertEquals("Japanese", menu.findItem(R.id.menu_item_source_lang).getTitle());
        assertEquals("French", menu.findItem(R.id.menu_item_target_lang).getTitle());
        ViewGroup engines = (ViewGroup) activity.findViewById(R.id.ly_active_engines);
        // There is one icon per active engine, and only google is on.
        assertEquals(1, engines.getChildCount());
        assertEquals(R.drawable.ic_google, shadowOf(((android.widget.ImageView) engines.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
