/*
 * Sorts three day keys with SortMap, one of them empty, and checks that the later day comes first
 * and that the key that is no day ends up after both real days.
 */
package com.zendevo.zendevo.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The order of day keys, the later day first. */
@RunWith(RobolectricTestRunner.class)
public class SortMapTest {

    @Test
    public void aKeyThatIsNoDayGoesLast() {
        List<String> days = new ArrayList<>(Arrays.asList("20240105", "", "20240302"));
        Collections.sort(days, new SortMap());
        assertEquals(Arrays.asList("20240302", "20240105", ""), days);
    }
}
