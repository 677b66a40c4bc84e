/*
 * The host's part for the start and the tests: the stand-in content server in this process, the
 * app's data folder that Android would make, and the launch of each screen the way Android starts
 * it, with the main looper run until it is idle.
 */
package com.garrivan.localnews145;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.BindException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StationServer;

public class Host {
	public static final String DATA = "/data/data/com.garrivan.localnews145";
	private static HttpServer sServer;

	/** A server that another sandbox of this run started already answers on the port. */
	public static synchronized void startServer() {
		if (sServer != null)
			return;
		try {
			sServer = StationServer.start(8145, "stubs/data");
		} catch (UncheckedIOException e) {
			if (!(e.getCause() instanceof BindException))
				throw e;
		}
	}

	/** Background work of AsyncTask runs at once, so each step is done when the looper is idle. */
	public static void prepare(boolean newUser) {
		startServer();
		new File(DATA).mkdirs();
		if (newUser)
			new File(DATA, "station_presets.plist").delete();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that the given activity asked for last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	public static ContentActivity launch() {
		LocalNewsActivity launcher = Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
		return next(launcher, ContentActivity.class);
	}

	/** The texts that a view shows, depth first, joined by " | ". */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof ViewGroup && !(view instanceof ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Each row of a list as the list would draw it. */
	public static String[] rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = texts(adapter.getView(i, null, list));
		return rows;
	}
}
