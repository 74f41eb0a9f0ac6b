/*
 * Checks that ids compiled into the R classes resolve in the resources Robolectric loads: a fixed
 * app-name id, the same id in both packages' R, and lookups by string and by entry name.
 */
package com.pelveren.lercenker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;



/** The linked resource APK answers the ids the committed R.java holds, under both of the app's names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void committedIdsResolveInTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // A literal pins the id, so a renumbered R fails here.
        assertEquals(2131755038, R.string.app_name);
        assertEquals(R.string.app_name, com.bj.dxultra.R.string.app_name);
        assertEquals("DX Ultra", context.getString(R.string.app_name));
        assertEquals("file_provider_paths", context.getResources().getResourceEntryName(R.xml.file_provider_paths));
    }
}
