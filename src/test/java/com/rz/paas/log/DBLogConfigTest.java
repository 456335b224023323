/*
 * Unit tests of DBLogConfig's builder checks and of how checkFileName treats date-shaped names.
 */
package com.rz.paas.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBLogConfigTest {

    @Test
    public void builderNeedsPathAndUploadUrl() {
        // build needs a file path, and also a server URL once upload is on; otherwise it throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new DBLogConfig.Builder().build());
        assertThrows(NullPointerException.class,
                () -> new DBLogConfig.Builder().setFilePath("logs").setShouldUpload(true).build());
    }

    @Test
    public void anOlderDateNameIsRenewed() {
        DBLogConfig config = new DBLogConfig.Builder().setFilePath("logs").setFileName("2020_01_01").build();
        // A yyyy_MM_dd name from an earlier day becomes today's date, while a name such as custom
        // is kept.
        config.checkFileName();
        assertEquals(new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date()), config.fileName);

        config.fileName = "custom";
        config.checkFileName();
        assertEquals("custom", config.fileName);
    }
}
