/*
 * Checks the Room database that is reached through AppDatabaseHelper's shared instance. A user
 * written through the DAO reads back with its fields, and with autoLogin false because it was
 * never set. A version-1 file built by hand with raw SQL is upgraded to version 2 and keeps its
 * user row. setUp clears the helper's instance before each test, so getInstance builds the
 * database again against whatever file exists at that moment. The migration test relies on this
 * order: it writes the old file before it first calls getInstance. DAO calls go through offMain
 * because Room refuses queries on the main thread by default.
 */
package com.valrobex.tigercloud.db;

import static com.valrobex.tigercloud.TestSupport.offMain;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valrobex.tigercloud.db.bean.UserBean;
import com.valrobex.tigercloud.db.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The app's Room database, opened the way the app opens it: through AppDatabaseHelper. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this reset the instance left by an earlier test would be reused, and the
        // migration test's file would never be opened fresh.
        AppDatabaseHelper.Companion.setInstance(null);
    }

    @Test
    public void userWrittenIsReadBack() throws Exception {
        UserDao dao = AppDatabaseHelper.Companion.getInstance(context).getAppDatabase().getUserDao();
        UserBean user = new UserBean();
        user.setUsername("13800000001");
        user.setPassword("secret");
        // insert returns the new row's id as a long; findById takes an int, hence the cast.
        long id = offMain(() -> dao.insert(user));

        UserBean read = offMain(() -> dao.findById((int) id).blockingGet());
        assertEquals("13800000001", read.getUsername());
        assertEquals("secret", read.getPassword());
        // autoLogin is never set on this user, so the stored value must come back as FALSE.
        assertEquals(Boolean.FALSE, read.getAutoLogin());
    }

    @Test
    public void versionOneFileIsMigratedWithItsRows() throws Exception {
        // The file must have the name the helper opens. Otherwise Room would create an empty
        // database, and the single-row assertion would fail.
        File file = context.getDatabasePath("valrobex.db");
        // The databases directory may not exist yet in a fresh test sandbox, and
        // openOrCreateDatabase does not create parent directories.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT, `password` TEXT, `loginTime` TEXT, `logoutTime` TEXT, `autoLogin` INTEGER)");
        old.execSQL("CREATE TABLE `school` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `schoolId` TEXT, `schoolCode` TEXT, `schoolName` TEXT, `schoolStatus` TEXT, `flag` TEXT, `hasCard` INTEGER NOT NULL, `parentEnable` INTEGER NOT NULL, `type` TEXT, `northEastLat` REAL, `northEastLng` REAL, `southWestLat` REAL, `southWestLng` REAL, `temperature` REAL, `sharpness` TEXT NOT NULL, `faceScore` TEXT NOT NULL)");
        old.execSQL("CREATE TABLE `student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `studentId` TEXT, `studentName` TEXT, `schoolId` TEXT, `schoolName` TEXT, `hasCard` INTEGER NOT NULL, `className` TEXT, `imgID` TEXT, `imgURL` TEXT, `faceQualified` INTEGER NOT NULL, `parentEnable` INTEGER NOT NULL, `isBus` INTEGER NOT NULL, `isDetention` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `teacher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hasCard` INTEGER NOT NULL, `imgID` TEXT, `imgURL` TEXT, `mobilePhone` TEXT, `status` TEXT, `teacherId` TEXT, `teacherName` TEXT, `teacherTitle` TEXT, `faceQualified` INTEGER NOT NULL, `schoolId` TEXT)");
        // autoLogin is stored as 1, an integer column, and must come back as TRUE after the
        // migration.
        old.execSQL("INSERT INTO `user` (`username`, `password`, `autoLogin`) VALUES (?, ?, ?)", new Object[]{"13800000002", "old", 1});
        // setVersion writes the file's user_version, which Room compares with its own version to
        // decide to migrate. Closing releases the file so the helper can open it.
        old.setVersion(1);
        old.close();

        AppDatabase db = AppDatabaseHelper.Companion.getInstance(context).getAppDatabase();
        List<UserBean> users = offMain(() -> db.getUserDao().getAccounts().blockingGet());

        // Version 2 confirms that the upgrade from 1 ran and was not replaced by a fresh create.
        assertEquals(2, (int) offMain(() -> db.getOpenHelper().getReadableDatabase().getVersion()));
        assertEquals(1, users.size());
        assertEquals("13800000002", users.get(0).getUsername());
        assertEquals(Boolean.TRUE, users.get(0).getAutoLogin());
    }
}
