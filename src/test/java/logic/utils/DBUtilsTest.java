/*
 * Checks that DBUtils finds an iotId it has inserted, and that SqliteDBHelper creates its table on
 * first open.
 */
package logic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import logic.bean.DeviceDataBean;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Test
    public void findGivesAStoredIdAndNullForAnUnknownOne() {
        DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
        DeviceDataBean d = new DeviceDataBean();
        d.setIotId("iot-1");
        db.insert(d);
        // find answers with the stored iotId string when the row exists, and with null for an id
        // never inserted.
        assertEquals("iot-1", db.find("iot-1"));
        assertNull(db.find("iot-2"));
    }

    @Test
    public void helperFromTheFourArgumentConstructorCreatesItsTable() {
        // Arguments are the database name "records", no cursor factory and version 1. Opening the
        // writable database creates it, and a query on a "records" table that returns 0 rows
        // proves that table exists and starts empty.
        SqliteDBHelper helper = new SqliteDBHelper(RuntimeEnvironment.getApplication(), "records", null, 1);
        assertEquals(0, helper.getWritableDatabase().query("records", null, null, null, null, null, null).getCount());
        helper.close();
    }
}
