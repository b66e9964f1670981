/*
 * Starts the app through TestSupport.launch and checks that the Settings tab, navigation index 2,
 * is selected with the auto-disconnect checkbox and time picker visible. It then selects each of
 * the three tabs in turn and prints the visible text found under the fragment container.
 */
package com.mellelix.answeringmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started as the phone starts it: the launcher intent opens SplashScreen, which migrates
 * and opens MainActivity. Run alone (README) it prints what each of the three tabs shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void launcherStartOpensMainActivityOnSettingsAndShowsEveryTab() {
        MainActivity main = TestSupport.launch();

        assertTrue(main.findViewById(R.id.mAutoDisconnectCheckbox).isShown());
        assertTrue(main.findViewById(R.id.mTimePicker1).isShown());
        ActionBar bar = main.getSupportActionBar();
        assertEquals(2, bar.getSelectedNavigationIndex());
        for (int tab = 0; tab < 3; tab++) {
            bar.setSelectedNavigationItem(tab);
            // Idling runs the pending tab change, so the new tab's views exist before they are
            // printed.
            TestSupport.idle();
            System.out.println("== Tab " + bar.getTabAt(tab).getText() + " ==");
            printTexts(main.findViewById(R.id.fragment_container));
        }
    }

    /**
     * Walks the view tree depth first and skips hidden or empty views. Buttons and check boxes are
     * TextViews too, so their labels are printed as well.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
