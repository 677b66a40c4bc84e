/*
 * The telvarix library code the app rests on: string tools, the string reader, colour packing,
 * the edit-text dialog's okay rule and listener calls, and the navigation stack with the back key.
 */
package com.telvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.garrivan.localnews145.R;
import com.telvarix.android.navigation.NavigationActivity;
import com.telvarix.android.navigation.NavigationController;
import com.telvarix.android.ui.EditTextDialog;
import com.telvarix.apex.util.ColorUtils;
import com.telvarix.apex.util.StringReader;
import com.telvarix.apex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric, so the Activity, dialog and KeyEvent code below runs on the JVM without
 * a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void htmlAndUrlEscapesRoundTrip() {
		// The sample holds each kind of character the HTML escape should change: ampersand,
		// apostrophe, angle brackets, double quotes and a degree sign outside ASCII.
		String text = "Tom & Jerry's <b>\"72\u00b0\"</b>";
		String html = StringUtils.escapeForHTML(text);
		// The expected text fixes the escape choices: the apostrophe becomes the numeric &#39; and
		// the degree sign becomes the named &deg;.
		assertEquals("Tom &amp; Jerry&#39;s &lt;b&gt;&quot;72&deg;&quot;&lt;/b&gt;", html);
		assertEquals(text, StringUtils.unescapeForHTML(html));
		// text after a decoded entity, semicolons included, is copied as it is; an unclosed & stays,
		// and so does an entity that escapeForHTML never writes
		assertEquals("a<b; c & d", StringUtils.unescapeForHTML("a&lt;b; c & d"));
		assertEquals("a&nbsp;b", StringUtils.unescapeForHTML("a&nbsp;b"));

		// The expected form shows that a space becomes %20 rather than +, that comma, slash and
		// the percent sign itself are encoded, and that the dot is left as it is.
		String url = StringUtils.escapeForURL("St. Louis, MO/100%");
		assertEquals("St.%20Louis%2C%20MO%2F100%25", url);
		assertEquals("St. Louis, MO/100%", StringUtils.unescapeForURL(url));
	}

	@Test
	public void splitReplaceAndNullTolerantTests() {
		// Separators side by side or at the end give empty parts, so "a,,b," splits into four
		// parts, the last one empty.
		assertEquals(Arrays.asList("a", "", "b", ""), StringUtils.getComponentsSeparatedBy("a,,b,", ","));
		// Matches do not overlap: "aa" is found at index 0, which gives an empty first part, and
		// the leftover "a" is too short for a second match.
		assertEquals(Arrays.asList("", "a"), StringUtils.getComponentsSeparatedBy("aaa", "aa"));

		assertEquals("a--b--c", StringUtils.replaceStringWithString("aXbXc", "X", "--"));
		// The inserted text is not searched again, so a replacement that contains the search
		// string ends after one substitution.
		assertEquals("xx", StringUtils.replaceStringWithString("x", "x", "xx"));
		// The refusal comes as an AssertionError, so that is what is caught; fail() also throws
		// AssertionError, but its message would then fail the check below.
		try {
			StringUtils.replaceStringWithString("abc", "", "-");
			fail("an empty search string must be refused");
		} catch (AssertionError e) {
			assertEquals("Substring must have content!", e.getMessage());
		}

		assertEquals("a b", StringUtils.trimString("  a b \t"));
		// The third argument selects case sensitivity: with false, "ELL" is found in "Hello", and
		// with true it is not.
		assertTrue(StringUtils.stringContains("Hello", "ELL", false));
		assertFalse(StringUtils.stringContains("Hello", "ELL", true));
		// "." is matched as plain text and not as a pattern for any character, since "ab" gives
		// false.
		assertTrue(StringUtils.stringContains("a.b", ".", false));
		assertFalse(StringUtils.stringContains("ab", ".", false));
		assertTrue(StringUtils.stringsAreEqual(null, null));
		assertFalse(StringUtils.stringsAreEqual("a", null));
		assertFalse(StringUtils.stringsAreEqual(null, "a"));
		// isValidString needs at least one character, and whitespace counts, while null counts as
		// empty.
		assertFalse(StringUtils.isValidString(null));
		assertFalse(StringUtils.isValidString(""));
		assertTrue(StringUtils.isValidString(" "));
		assertTrue(StringUtils.isEmptyString(null));
	}

	@Test
	public void stringReaderReadsMarksSkipsAndCloses() throws IOException {
		StringReader reader = new StringReader("abcdef");
		assertEquals('a', reader.read());
		// The mark is set after 'a', so reset returns to 'b', even though three characters are
		// read past a read-ahead limit of 0.
		reader.mark(0);
		char[] buf = new char[4];
		// The three characters go into buf from offset 1, and the return value is the count
		// actually read.
		assertEquals(3, reader.read(buf, 1, 3));
		assertEquals("bcd", new String(buf, 1, 3));
		reader.reset();
		assertEquals(2, reader.skip(2));
		assertEquals('d', reader.read());
		// After 'd' only "ef" remains, so a skip of 10 reports the 2 characters skipped, and both
		// reads then give -1 for end of text.
		assertEquals(2, reader.skip(10));
		assertEquals(-1, reader.read());
		assertEquals(-1, reader.read(buf, 0, 4));
		reader.close();
		try {
			reader.read();
			fail("a closed reader must refuse to read");
		} catch (IOException e) {
			assertEquals("stream closed", e.getMessage());
		}
	}

	@Test
	public void createColorPacksUnsignedComponents() {
		// Java bytes are signed, so (byte) 0xFF is -1; the expected 0xFF80C0 shows that each part
		// is taken as 0 to 255 and placed in red, green, blue order, with no sign bits spread over
		// the higher parts.
		assertEquals(0x123456, ColorUtils.createColor((byte) 0x12, (byte) 0x34, (byte) 0x56));
		assertEquals(0xFF80C0, ColorUtils.createColor((byte) 0xFF, (byte) 0x80, (byte) 0xC0));
	}

	@Test
	public void editTextDialogEnablesOkayByLengthAndCallsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each callback is recorded as text, so that the order and the passed text can be checked
		// together.
		final List<String> calls = new ArrayList<String>();
		EditTextDialog.Listener listener = new EditTextDialog.Listener() {
			public void onCancel() {
				calls.add("cancel");
			}

			public void onOkay(String text) {
				calls.add("okay " + text);
			}
		};
		// With both length arguments at 5, the checks below show that four characters leave Okay
		// disabled and five enable it.
		EditTextDialog dialog = new EditTextDialog(activity, R.layout.zipcode_dialog, "Zip", R.id.prompt, "Enter",
				R.id.edit, R.id.okay, R.id.cancel, 5, 5, listener);
		dialog.show();
		EditText edit = (EditText) dialog.findViewById(R.id.edit);
		Button okay = (Button) dialog.findViewById(R.id.okay);
		assertFalse(okay.isEnabled());
		edit.setText("6270");
		assertFalse(okay.isEnabled());
		// Enter with text that is too short calls neither listener method.
		pressEnter(edit);
		assertTrue(calls.isEmpty());
		edit.setText("62701");
		assertTrue(okay.isEnabled());
		// Enter with valid text acts as Okay: onOkay gets the text and the dialog closes.
		pressEnter(edit);
		assertEquals(Arrays.asList("okay 62701"), calls);
		assertFalse(dialog.isShowing());

		// With length arguments 1 and 0 and no prompt, a 15-character entry is still accepted, as
		// the recorded okay call shows.
		EditTextDialog cityDialog = new EditTextDialog(activity, R.layout.citystate_dialog, "City", 0, null,
				R.id.edit, R.id.okay, R.id.cancel, 1, 0, listener);
		cityDialog.show();
		((EditText) cityDialog.findViewById(R.id.edit)).setText("Springfield, IL");
		cityDialog.findViewById(R.id.okay).performClick();
		// The same instance is shown again after Okay closed it, so Cancel is tested on a reused
		// dialog.
		cityDialog.show();
		cityDialog.findViewById(R.id.cancel).performClick();
		assertEquals(Arrays.asList("okay 62701", "okay Springfield, IL", "cancel"), calls);
		assertFalse(cityDialog.isShowing());
	}

	/**
	 * A down event and then an up event are sent straight to the view, as a real key press would
	 * send them.
	 */
	private static void pressEnter(EditText edit) {
		edit.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * A minimal controller that appends its name to a shared list on each showContent call, so the
	 * test can read the order in which screens were shown.
	 */
	static class Screen extends NavigationController {
		final List<String> shown;
		final String name;

		Screen(List<String> shown, String name) {
			this.shown = shown;
			this.name = name;
		}

		@Override
		public void showContent() {
			shown.add(name);
		}
	}

	@Test
	public void navigationPushesPopsAndBacksOut() {
		NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		List<String> shown = new ArrayList<String>();
		assertNull(activity.currentController());
		Screen first = new Screen(shown, "first");
		activity.pushController(first);
		activity.pushController(new Screen(shown, "second"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back pops "second" and shows "first" again, which is why "first" appears twice in the
		// list; true means the key was handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(Arrays.asList("first", "second", "first"), shown);
		assertEquals(first, activity.currentController());
		// a repeated back key does not pop again, and the last controller leaves the activity
		activity.pushController(new Screen(shown, "third"));
		// The repeat count of 1 marks this as a held key; the list grows only by "third" (3
		// entries become 4), so the repeat showed nothing again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		assertEquals(3, shown.size() - 1);
		activity.popController();
		// With only "first" left, back does not pop it, so it stays the current controller.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(first, activity.currentController());
	}
}
