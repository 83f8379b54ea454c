/*
 * Clicks MainMenu's three buttons in turn and checks that each started Intent names the expected
 * activity. getNextStartedActivity consumes the Intent it returns, so each pass of the loop sees
 * only the Intent its own click started.
 */
package com.talmeren.flipcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainMenu, the launcher, opens LevelList, OverallStats and Options.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void buttonsOpenTheirScreens() {
        Activity menu = Robolectric.setupActivity(MainMenu.class);
        int[] buttons = {R.id.Play, R.id.Stats, R.id.Options};
        Class<?>[] screens = {LevelList.class, OverallStats.class, Options.class};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
