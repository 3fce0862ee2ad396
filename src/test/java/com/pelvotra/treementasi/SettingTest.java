/*
 * Drives the Setting tab of MainMenu under Robolectric and checks each choice against
 * SessionDocument, the store the screen writes to. Each test signs in, starts MainMenu and moves
 * to the Setting tab through reopen(). Later calls to reopen() rebuild the tab, which proves that
 * values are read back from the store and not kept by the old views. Views are found through the
 * activity, so a reference taken before a reopen points at the replaced tab and must be looked up
 * again. Dialogs are reached through the latest one Robolectric recorded.
 */
package com.pelvotra.treementasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Setting tab: every choice is kept in SessionDocument and shown again when the tab reopens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * A second handle on the stored settings: it writes the sign-in the screen starts from, and
     * the tests read it to see what the screen saved.
     */
    private SessionDocument session;
    private MainMenu menu;

    @Before
    public void openSettingTab() {
        session = new SessionDocument(RuntimeEnvironment.getApplication());
        // Signing in before MainMenu starts keeps the first-launch login dialog away (StartTest
        // shows a signed-in start opens none), so dialog() only returns dialogs these tests open.
        // The arguments go as NIP, name and department, as the account test reads them back.
        session.setIsLogin("19800101", "Ana Sari", "Forestry");
        menu = Robolectric.setupActivity(MainMenu.class);
        reopen();
    }

    private void reopen() {
        BottomNavigationView navigation = (BottomNavigationView) menu.findViewById(R.id.navigation);
        // Selecting another tab first makes the next selection a real change, so a new Setting
        // screen is built and fills its views from the session again.
        navigation.setSelectedItemId(R.id.nv_document);
        navigation.setSelectedItemId(R.id.nv_seting);
        // Runs the pending fragment change on the main looper; without it findViewById would still
        // see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        // Searches the activity's whole hierarchy, so it finds views of whichever tab is shown at
        // the time of the call.
        return menu.findViewById(id);
    }

    private static MaterialDialog dialog() {
        // The dialog shown most recently; the cast throws ClassCastException if that dialog is not
        // a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountIsFilledFromTheSessionCheckedAsSignInAndSaved() {
        view(R.id.LnrFrgAccSeting).performClick();
        MaterialDialog account = dialog();
        EditText department = (EditText) account.findViewById(R.id.EMsgSessionDpt);
        assertEquals("Ana Sari", ((EditText) account.findViewById(R.id.EMsgSessionName)).getText().toString());
        assertEquals("19800101", ((EditText) account.findViewById(R.id.EMsgSessNIP)).getText().toString());

        department.setText("Forestry 2");
        // 'Forestry 2' is refused: the dialog stays open and the department layout carries an
        // error, so nothing is saved yet.
        account.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(account.isShowing());
        assertNotNull(((TextInputLayout) account.findViewById(R.id.TilMsgSessionDpt)).getError());

        department.setText("Planning");
        // A value the check accepts closes the dialog and replaces the department stored at
        // sign-in.
        account.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(account.isShowing());
        assertEquals("Planning", session.getDepartment());
    }

    @Test
    public void switchesAndColumnChoiceAreKeptAndShownAgain() {
        int[] switches = {R.id.SwcFrgSettingHdr, R.id.SwcFrgSettingFtr, R.id.SwcFrgSettingTtlFoto, R.id.SwcFrgSettingQrcode};
        for (int id : switches) {
            // Each switch starts off in a fresh session, so one click turns it on.
            view(id).performClick();
        }
        assertTrue(session.getPageHeader() && session.getPageFooter() && session.getTittleFoto() && session.getQrcode());

        int[] choices = {R.id.RbpFrgSettingColone, R.id.RbpFrgSettingColpot, R.id.RbpFrgSettingColland, R.id.RbpFrgSettingColtwo};
        // Each code is the value the session stores for the radio button at the same index; for
        // example, the second button saves 10.
        int[] codes = {1, 10, 11, 2};
        for (int i = 0; i < choices.length; i++) {
            view(choices[i]).performClick();
            assertEquals(codes[i], session.getColumnDoc());
            // The tab is rebuilt after each choice, so a checked button proves the choice was read
            // back from the session and was not left over from the click.
            reopen();
            assertTrue(((RadioButton) view(choices[i])).isChecked());
        }
        for (int id : switches) {
            // The last reopen built these switches from the session, so being checked here means
            // the on state survived; one click then turns each one off again.
            assertTrue(((CompoundButton) view(id)).isChecked());
            view(id).performClick();
        }
        assertFalse(session.getPageHeader() || session.getPageFooter() || session.getTittleFoto() || session.getQrcode());
    }

    @Test
    public void passwordIsSetWithACheckedKeyAndRemovedWithAConfirm() {
        CompoundButton key = (CompoundButton) view(R.id.SwcFrgSettingKey);
        TextView shownKey = (TextView) view(R.id.TvFrgSettingKey);

        // Turning the key on opens a dialog that asks for the password.
        key.performClick();
        MaterialDialog ask = dialog();
        // Cancel leaves the switch off and opens no further dialog, because the latest dialog is
        // still the same one.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(key.isChecked());
        assertSame("cancel asks nothing more", ask, dialog());

        key.performClick();
        ask = dialog();
        // Confirming with an empty field is refused with an error, and the dialog stays open.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ask.isShowing());
        assertNotNull(((TextInputLayout) ask.findViewById(R.id.TilMsgKeyDocument)).getError());
        ((EditText) ask.findViewById(R.id.EMsgKeyDocument)).setText("rahasia");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(ask.isShowing());
        assertEquals("rahasia", session.getKeyDocument());
        reopen();
        // The earlier key and shownKey belong to the replaced tab, hence the fresh lookups.
        key = (CompoundButton) view(R.id.SwcFrgSettingKey);
        shownKey = (TextView) view(R.id.TvFrgSettingKey);
        assertTrue(key.isChecked());
        assertEquals("rahasia", shownKey.getText().toString());

        // Clicking the switch while it is on asks to confirm removing the password instead of
        // asking for a new one.
        key.performClick();
        Dialog confirm = dialog();
        ((MaterialDialog) confirm).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(key.isChecked());
        assertSame("cancel asks nothing more", confirm, dialog());
        assertEquals("rahasia", session.getKeyDocument());

        key.performClick();
        // Confirming clears the stored key to an empty string and hides the shown key.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("", session.getKeyDocument());
        assertEquals(View.GONE, shownKey.getVisibility());
    }

    @Test
    public void bannerIsRequestedAndTheScreenWorksWithoutAnAd() {
        AdView banner = (AdView) view(R.id.adView);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        // isLoading() only shows that a request was made; no ad arrives in the test, and the
        // switch below still saves, so the tab does not wait on the ad.
        assertTrue(banner.isLoading());
        view(R.id.SwcFrgSettingHdr).performClick();
        assertTrue(session.getPageHeader());
    }
}
