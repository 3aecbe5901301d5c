/*
 * Scans every .java file under src/main/java for references shaped R.type.name, collects them as
 * sorted "type/name" strings, and checks each one. For each, it reads the int constant by
 * reflection from the nested class R$type and asserts that Robolectric's resources name that id
 * "org.elrerix.dcpphoneapp:type/name".
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each R constant that the code uses names the resource of that type and name in the built resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyUsedConstantOfTheCheckedInRNamesItsResource() throws Exception {
		TreeSet<String> used = new TreeSet<>();
		// R.id.btn_login gives group 1 "id" and group 2 "btn_login", stored as "id/btn_login".
		Pattern reference = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Path.endsWith compares whole name elements, so only files named exactly R.java are
			// skipped, not ones like MyR.java. The cast lets the stream feed a for-each loop.
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java")
					&& !f.endsWith("R.java"))::iterator) {
				Matcher m = reference.matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find()) {
					used.add(m.group(1) + "/" + m.group(2));
				}
			}
		}
		// The lower bound keeps a scan that finds few references from passing trivially.
		assertTrue(used.size() > 100);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (String name : used) {
			String[] parts = name.split("/");
			// getField throws when the constant is absent, which fails the test as well.
			int id = Class.forName("org.elrerix.dcpphoneapp.R$" + parts[0]).getField(parts[1]).getInt(null);
			assertEquals("org.elrerix.dcpphoneapp:" + name, resources.getResourceName(id));
		}
	}
}
