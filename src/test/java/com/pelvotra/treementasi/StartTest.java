/*
 * Checks the app's start under Robolectric: the splash screen handing over to MainMenu, the login
 * dialog MainMenu shows until a sign-in is stored, and the bottom navigation that places one
 * fragment per item into the content container. Robolectric gives each test fresh app data, so
 * every test starts signed out. The splash and navigation tests leave the login dialog untouched.
 */
package com.pelvotra.treementasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fragments.FrgDocument;
import fragments.FrgFolders;
import fragments.FrgServer;
import fragments.FrgSetting;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start, the first sign-in and the bottom navigation, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainMenuAfterItsAnimationsAndCloses() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Advancing the clock five seconds lets the logo animation and then the title animation
        // end, which starts MainMenu; the five seconds must cover both durations SplashScreen
        // sets, or no activity is started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAsksForTheLoginUntilEveryFieldIsGood() {
        // No sign-in is stored yet, so creating MainMenu shows the login dialog.
        Robolectric.setupActivity(MainMenu.class);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EMsgSessionName)).setText("Ana 2");
        ((EditText) dialog.findViewById(R.id.EMsgSessionDpt)).setText("Forestry");
        // The name 'Ana 2' is refused first: the dialog stays open with an error on the name
        // layout.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.TilMsgSessionName)).getError());

        ((EditText) dialog.findViewById(R.id.EMsgSessionName)).setText("Ana Sari");
        // With the name accepted, the still-empty NIP is what is refused next.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.TilMsgSessionNip)).getError());

        ((EditText) dialog.findViewById(R.id.EMsgSessNIP)).setText("19800101");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Once all three fields pass, the dialog closes and the sign-in is stored.
        assertFalse(dialog.isShowing());
        // A SessionDocument made apart from the activity reads the saved sign-in.
        SessionDocument session = new SessionDocument(dialog.getContext());
        assertTrue(session.isLoggedIn());
        assertEquals("19800101", session.getNIP());

        // Clearing Robolectric's record of shown dialogs means a non-null result below could only
        // come from the second start.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainMenu.class);
        // Now that a sign-in is stored, a new MainMenu shows no login dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bottomNavigationSwapsEachScreenIn() {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // FrgDocument is the screen shown at start, before any item is selected.
        assertTrue(shown(menu) instanceof FrgDocument);
        BottomNavigationView navigation = (BottomNavigationView) menu.findViewById(R.id.navigation);
        // The order ends on the document item, so the test also returns to the screen it began
        // with.
        int[] items = {R.id.nv_folder, R.id.nv_server, R.id.nv_seting, R.id.nv_document};
        Class<?>[] screens = {FrgFolders.class, FrgServer.class, FrgSetting.class, FrgDocument.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            assertEquals(screens[i], shown(menu).getClass());
        }
    }

    private static Fragment shown(MainMenu menu) {
        // Runs the pending fragment transaction first; otherwise the lookup could still return the
        // previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
