package com.velnevel.mbase.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheCodecTest {
    @Test
    public void stripHeaderRemovesOnlyAWholeHeader() {
        assertEquals("{\"a\":1}", new String(CacheCodec.stripHeader("0000000000123-60 {\"a\":1}".getBytes())));
        // No validity digit before the space: not a header, so the data stays as it is.
        assertEquals("0000000000123- {\"a\":1}", new String(CacheCodec.stripHeader("0000000000123- {\"a\":1}".getBytes())));
    }
}
