/*
 * The start: runs LocalNewsActivity in Robolectric (the host) against the stand-in server, and
 * prints what the splash and the home screen show. Run it with the README's start command.
 */
package com.garrivan.localnews145;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalNewsStart {
	@Test
	public void start() {
		Host.prepare(false);
		LocalNewsActivity launcher = org.robolectric.Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
		System.out.println("== splash: " + Host.texts(launcher.getWindow().getDecorView()) + " (loading image shown)");
		ContentActivity home = Host.next(launcher, ContentActivity.class);
		System.out.println("== " + home.getTitle());
		System.out.println(Host.texts(home.findViewById(R.id.hdr_view)));
		for (String row : Host.rows((ListView) home.findViewById(R.id.categoryList)))
			System.out.println("  " + row);
		System.out.println(Host.texts(home.findViewById(R.id.updatebar)));
	}
}
