/*
 * Checks three Common helpers on fixed inputs: the nearest-element pick, the day trim and the
 * password round trip keyed by an email.
 */
package com.nortatra;

import com.nortatra.Common.Collections2;
import com.nortatra.Common.CryptoString;
import com.nortatra.Common.DateUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class CommonRulesTest extends AppTest {

    @Test
    public void nearestIsTheElementWithTheSmallestValueAndTheFirstOnATie() {
        // Keys here are a 1.4, b 0.4, c 0.6 and d 1.6, so b has the smallest.
        assertEquals("b", Collections2.nearest(Arrays.asList("a", "b", "c", "d"), s -> Math.abs(s.charAt(0) - 'b' - 0.4)));
        // a gives 1.5 while b and c both give 0.5, and b wins the tie because it comes first.
        assertEquals("b", Collections2.nearest(Arrays.asList("a", "b", "c"), s -> Math.abs(s.charAt(0) - 'b' - 0.5)));
    }

    @Test
    public void trimDateIsTheStartOfTheLocalDay() {
        Calendar late = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds in place, so the later check that they are
        // zero shows trimDate clears them too.
        late.set(2024, Calendar.MARCH, 9, 23, 59, 58);
        Calendar trimmed = Calendar.getInstance();
        trimmed.setTime(DateUtils.trimDate(late.getTime()));
        assertEquals(9, trimmed.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, trimmed.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trimmed.get(Calendar.MINUTE));
        assertEquals(0, trimmed.getTimeInMillis() % 1000);
        // One millisecond past midnight trims back to the same midnight.
        assertEquals(trimmed.getTime(), DateUtils.trimDate(new Date(trimmed.getTimeInMillis() + 1)));
    }

    @Test
    public void storedPasswordComesBackOnlyWithItsEmail() throws Exception {
        String stored = CryptoString.encrypt("golfer@example.com", "secret1");
        assertNotEquals("secret1", stored);
        assertEquals("secret1", CryptoString.decrypt("golfer@example.com", stored));
        String other;
        // A wrong key may throw or may yield other text; both cases end as a value unequal to the
        // secret.
        try {
            other = CryptoString.decrypt("someone@example.com", stored);
        } catch (Exception wrongKey) {
            other = null;
        }
        assertNotEquals("secret1", other);
    }
}
