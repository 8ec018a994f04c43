/*
 * Reads district and commune names and ids from the SQLite database bundled with the app. An
 * unknown district id returns an empty name instead of failing.
 */
package com.ralnerix.schoolkhb.ui.database;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.ralnerix.schoolkhb.ui.models.DataKhum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The school screens' place names: districts of a province, communes of a district, from the shipped SignKH.sqlite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void readsDistrictsCommunesAndNamesFromTheShippedDatabase() {
        DatabaseHelper db = new DatabaseHelper(ApplicationProvider.getApplicationContext());

        List<DataSrok> sroks = db.getSrokByKhetID(12);
        // Province 12 has four districts, and the first has id "1".
        assertEquals(4, sroks.size());
        assertEquals("1", sroks.get(0).getM_id_srok());
        assertEquals("ចំការមន", sroks.get(0).getM_srok());

        // The arguments 25 and 1 give three communes, listed in order, with the third having id
        // "3".
        List<DataKhum> khums = db.getKhumBySrokID(25, 1);
        assertEquals(3, khums.size());
        assertEquals("3", khums.get(2).getM_id_khum());
        assertEquals("កោងកាង", khums.get(2).getM_khum());

        assertEquals("ដូនពេញ", db.getSrokNameByKhetIDAndSrokID(12, 2));
        assertEquals(2, (int) db.getSrokIDByKhetIDAndSrokName(12, "ដូនពេញ"));
        // District 9 does not exist in province 12, and the lookup returns "" rather than null.
        assertEquals("", db.getSrokNameByKhetIDAndSrokID(12, 9));
    }
}
