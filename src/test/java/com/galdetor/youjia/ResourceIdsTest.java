/*
 * Checks that the resource ids compiled into R agree with the resources Robolectric builds, for
 * each resource listed in res/values/public.xml. It collects the listed type/name pairs with a
 * regex, walks R's nested classes by reflection, and for each int field whose kind/name pair was
 * listed asks Resources which type and entry name that id resolves to.
 */
package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every R.java id of a resource res/ holds names that resource in the built resources. */
    @Test
    public void committedIdsMatchBuiltResources() throws Exception {
        String publicXml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        Set<String> held = new HashSet<>();
        // The pattern needs the type attribute before the name attribute, in exactly this spacing,
        // so an entry written any other way is not collected and not checked.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\"").matcher(publicXml);
        while (m.find()) {
            held.add(m.group(1) + "/" + m.group(2));
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String kind = type.getSimpleName();
            // styleable holds attribute arrays and indices rather than resource ids, so resolving
            // them as ids would fail.
            if (kind.equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class || !held.contains(kind + "/" + f.getName())) continue;
                int id = f.getInt(null);
                assertEquals(kind + "." + f.getName(), kind, res.getResourceTypeName(id));
                assertEquals(kind + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
                checked++;
            }
        }
        // Without this, an empty or unparsed public.xml would pass with nothing checked.
        assertTrue(checked > 0);
        // Equal counts mean each listed entry was matched by an R field, so an entry listed in
        // public.xml but missing from R fails here.
        assertEquals(held.size(), checked);
    }
}
