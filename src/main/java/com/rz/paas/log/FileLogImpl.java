/*
 * Process-wide file logger: getInstance() returns the one instance, which the holder class creates
 * on first use. init(config) must run before logging; it aims the inherited native logging at a
 * .logCache buffer and a <fileName>.txt file under config.filePath.
 */
package com.rz.paas.log;

import java.io.File;

/**
 * 文件日志类
 * <p>
 */
public class FileLogImpl extends FileLog {
    public DBLogConfig config;

    private FileLogImpl() {
        super();
    }

    public void init(DBLogConfig config) {
        if (config == null) {
            throw new NullPointerException("StatisticsLog.init parameter config can`t null;please check!!");
        }
        this.config = config;
        String buffer_path = config.filePath + File.separator + ".logCache";
        String log_path = config.filePath + File.separator + config.fileName + ".txt";
        // The buffer size is fixed at 40 * 1024 here and does not come from config.bufferSize.
        nativeInit(buffer_path, 40 * 1024, log_path, false);
        changeLogPathNative(log_path);
    }


    private static class SingleFileLogImplHolder {
        private static FileLogImpl INSTANCE = new FileLogImpl();
    }

    public static FileLogImpl getInstance() {
        return SingleFileLogImplHolder.INSTANCE;
    }



}
