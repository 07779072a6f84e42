/*
 * Tests NativeDialog under Robolectric by showing dialogs, pressing their buttons or cancelling
 * them, and checking the messages sent to Unity's PlatformDialog object. press clicks a button on
 * the latest dialog and then idles the main looper, because the answer is sent only once queued
 * main-thread work runs. tearDown dismisses whatever is still open, so one test's dialog can't
 * block the next.
 */
package unity.plugins.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		UnityPlayer.messages.clear();
		// The singleton outlives a test's activity, as it outlives an activity in the game.
		NativeDialog.getInstance().setActivity(activity);
	}

	@After
	public void tearDown() {
		NativeDialog.Dismiss();
	}

	private static AlertDialog press(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		// Runs the work the click queued on the main thread; after this the answer is in
		// UnityPlayer.messages.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void buttonsAndCancelAnswerPlatformDialog() {
		NativeDialog.SetButtonLabel("Sure", "Never");
		NativeDialog.ShowDialog("Quit?", NativeDialog.YES_NO);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Quit?", shadowOf(dialog).getMessage().toString());
		assertEquals("Sure", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);

		// The three-argument form adds a title; the two-argument form shows only a message.
		NativeDialog.ShowDialog("Title", "Quit?", NativeDialog.YES_NO);
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(DialogInterface.BUTTON_NEGATIVE);

		NativeDialog.ShowDialog("Title", "Saved", NativeDialog.SUBMIT_ONLY);
		press(DialogInterface.BUTTON_POSITIVE);

		NativeDialog.ShowDialog("Saved", NativeDialog.SUBMIT_ONLY);
		// A SUBMIT_ONLY dialog without a title shows "Close" on its one button, even after
		// SetButtonLabel set "Sure".
		assertEquals("Close", press(DialogInterface.BUTTON_POSITIVE)
				.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		NativeDialog.ShowDialog("Wait", NativeDialog.YES_NO);
		// Cancelling answers OnNegative with "cancel", so Unity can tell it apart from a press of
		// the negative button.
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("PlatformDialog.OnPositive(positive)", "PlatformDialog.OnNegative(negative)",
				"PlatformDialog.OnPositive(positive)", "PlatformDialog.OnPositive(positive)",
				"PlatformDialog.OnNegative(cancel)"), UnityPlayer.messages);
	}

	@Test
	public void oneDialogAtATimeUntilDismissed() {
		NativeDialog.ShowDialog("first", NativeDialog.SUBMIT_ONLY);
		AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		NativeDialog.ShowDialog("T", "second", NativeDialog.YES_NO);
		// A second ShowDialog while one is open shows nothing new; the first dialog is still the
		// latest.
		assertSame(first, ShadowAlertDialog.getLatestDialog());

		NativeDialog.Dismiss();
		// Dismiss closes the open dialog, after which the next ShowDialog creates and shows a new
		// one.
		assertFalse(first.isShowing());

		NativeDialog.ShowDialog("third", NativeDialog.SUBMIT_ONLY);
		assertNotSame(first, ShadowAlertDialog.getLatestDialog());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
