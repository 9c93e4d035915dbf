package com.vellarex.tzy_dk;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.log.LogConfig;
import com.wangjie.androidbucket.log.Logger;

import java.io.File;

/**
 * 应用入口: ABApplication.onCreate makes getInstance() and the prefs (ABPrefsUtil) ready and
 * calls initLogger; then the database "db_dk" is opened for DatabaseFactory.getInstance().
 */
public class TzyApplication extends ABApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseFactory.init(this);
    }

    /**
     * Logs go to Variables.APP_LOG_SDPATH as yyyy-MM-dd.log, the *.log files the settings'
     * upload-logs job sends.
     */
    @Override
    protected void initLogger() {
        new File(Variables.APP_LOG_SDPATH).mkdirs();
        Logger.initLogger(new LogConfig().setLogFile(true).setLogFilePath(Variables.APP_LOG_SDPATH));
    }
}
