package com.lz;

import android.os.Environment;
import android.util.Base64;

import com.daltara.lib.utils.FileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;

/** Rules the jobs rest on that this host's SDK level does not reach through a job. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Below API 30 the login reply is kept as one Base64 line that readFile decodes from its first line. */
    @Test
    public void savedAccountFileReadsBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String login = "{\"uid\":\"10001\",\"token\":\"0123456789abcdef0123456789abcdef\",\"username\":\"guest10001\",\"gmail\":\"\"}";
        FileStore.writeFile(FileStore.userConfigFile, Base64.encodeToString(login.getBytes(), Base64.NO_WRAP));
        assertEquals(login, FileStore.readFile(FileStore.userConfigFile));
    }
}
