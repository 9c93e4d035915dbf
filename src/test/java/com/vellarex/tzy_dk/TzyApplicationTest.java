package com.vellarex.tzy_dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TzyApplicationTest {

    @Test
    public void setsUpInstancePrefsAndDailyLogFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, ABApplication.getInstance());
        assertEquals(app.getDatabasePath("db_dk").getPath(),
                DatabaseFactory.getInstance().getDaoSession().getDatabase().getPath());

        ABPrefsUtil.getInstance().putString("pre_imei", "86001").commit();
        assertEquals("86001", app.getSharedPreferences("com.vellarex.tzy_dk_preference", Context.MODE_PRIVATE)
                .getString("pre_imei", null));

        Logger.e("TzyApplicationTest", "上传日志测试");
        File log = new File(Variables.APP_LOG_SDPATH,
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("上传日志测试"));
    }
}
