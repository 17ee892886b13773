/*
 * Exercises the users-info DAO from MyApplication.myDataBase directly on a single worker thread.
 * It checks insert, replacement on the same iotId, lookup by a list of ids, update of an existing
 * and a missing key, and lookup by iotId.
 */
package logic.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import logic.activity.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class UserInforDaoTest {

    /**
     * Sets four fields directly; all other fields keep the DeviceDataBean defaults.
     */
    private static DeviceDataBean bean(String iotId, String userName, int age, String mac) {
        DeviceDataBean b = new DeviceDataBean();
        b.iotId = iotId;
        b.userName = userName;
        b.age = age;
        b.macAddress = mac;
        return b;
    }

    /** Room refuses queries on the main thread, so the app (and this test) runs them on a worker. */
    @Test
    public void insertReplaceUpdateAndQueryTheUsersInfoTable() throws Throwable {
        UserInforDao dao = MyApplication.myDataBase.getUserInfo();
        try {
            // The assertions run inside the worker, so a failure surfaces as an
            // ExecutionException; its cause is rethrown so the original AssertionError is what
            // reports. A run longer than ten seconds throws TimeoutException.
            Executors.newSingleThreadExecutor().submit(() -> {
                dao.addDeviceInfo(bean("A", "ann", 30, "AA:01"), bean("B", "bob", 40, "BB:02"));
                assertEquals(2, dao.queryAllInfo().size());
                // "Z" has no row, so only B's row is returned.
                List<DeviceDataBean> byIds = dao.loadAllByIds("B", "Z");
                assertEquals(1, byIds.size());
                assertEquals("bob", byIds.get(0).userName);

                dao.addDeviceInfo(bean("A", "amy", 31, "AA:09")); // same iotId: replaces the row
                // Still two rows, because inserting "A" again replaced the old row instead of
                // adding one.
                assertEquals(2, dao.queryAllInfo().size());
                DeviceDataBean a = dao.findByIotId("A");
                assertEquals("amy", a.userName);
                assertEquals(31, a.age);
                assertEquals("AA:09", a.macAddress);

                a.age = 32;
                a.gender = "F";
                // The update returns the number of rows changed, here 1, and touches only A.
                assertEquals(1, dao.updateDeviceInfo(a));
                assertEquals(32, dao.findByIotId("A").age);
                assertEquals("F", dao.findByIotId("A").gender);
                assertEquals("bob", dao.findByIotId("B").userName);

                // Updating a key with no row changes nothing and returns 0, and it does not insert
                // the row.
                assertEquals(0, dao.updateDeviceInfo(bean("Z", "zed", 1, "")));
                assertNull(dao.findByIotId("Z"));
                return null;
            }).get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }
}
