package ir.PelraNex.MyPelraNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** db_asanbaz initializes on the running app's BA (class_globals has nothing to show); its _group type. */
@RunWith(RobolectricTestRunner.class)
public class DbAsanbazTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void initializeOnTheAppsBaAndAnEmptyGroup() throws Exception {
        host.start();
        db_asanbaz db = new db_asanbaz();
        assertEquals("", db._initialize(home.processBA));
        assertNotNull(db.ba);

        db_asanbaz._group g = new db_asanbaz._group();
        assertFalse(g.IsInitialized);
        g.Initialize();
        assertTrue(g.IsInitialized);
        assertEquals("", g.group_Family);
        assertEquals("", g.group_Number);
    }
}
