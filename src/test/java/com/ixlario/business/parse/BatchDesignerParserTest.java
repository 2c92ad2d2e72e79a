/*
 * Feeds BatchDesignerParser raw JSON text and checks the designer map it builds: one entry per key
 * of the list object, keyed as in the answer, and an empty map, not an exception, for truncated
 * JSON or an empty list.
 */
package com.ixlario.business.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlario.business.data.resolvedata.BatchDesignerResEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatchDesignerParserTest {

    @Test
    public void parsesEachUserOfTheBatchAnswer() {
        // The map key is the key under list, here "7", and the entry carries its nickname and
        // headimg.
        BatchDesignerResEntity r = new BatchDesignerParser().doAction(
                "{\"list\":{\"7\":{\"user_id\":\"7\",\"nickname\":\"王\",\"headimg\":\"h.jpg\"}}}");
        assertEquals("王", r.mapDesigner.get("7").nickname);
        assertEquals("h.jpg", r.mapDesigner.get("7").headimg);
    }

    @Test
    public void keepsNothingFromAMalformedOrEmptyAnswer() {
        assertTrue(new BatchDesignerParser().doAction("{\"list\":").mapDesigner.isEmpty());
        assertTrue(new BatchDesignerParser().doAction("{\"list\":{}}").mapDesigner.isEmpty());
    }
}
