/*
 * Checks, without a host, the arithmetic the HUD's need icons use and the per-frame band cache of
 * the hay shimmer. AnimalFeedOverlay.frame is fed render tick events directly to mark the start
 * and end of frames.
 */
package ru.cysavex.survivalmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraftforge.event.TickEvent;

import ru.cysavex.survivalmod.NeedIcons;

/** The rules the HUD and the hay shimmer rest on; no host needed. */
class ClientRulesTest {
    @Test
    void j17NeedIconsPointsFillsAndDangerSlots() {
        // points maps a value between min and max onto 0 to 20 and rounds up: 0.3 gives 1, 50 of
        // 100 gives 10, and 25 over a maximum of 20 is capped at 20. An excess of only 1e-12 above
        // 4 still gives 4, not 5.
        assertEquals(0, NeedIcons.points(0, 0, 20));
        assertEquals(1, NeedIcons.points(0.3, 0, 20));
        assertEquals(4, NeedIcons.points(4 + 1e-12, 0, 20));
        assertEquals(10, NeedIcons.points(50, 0, 100));
        assertEquals(20, NeedIcons.points(25, 0, 20));
        // Slot 9 shows points 1-2, slot 0 points 19-20.
        assertEquals(2, NeedIcons.fill(5, 9));
        // Slot 7 covers points 5 and 6, so 5 points fill half of it; slot 6 covers points 7 and 8
        // and stays empty.
        assertEquals(1, NeedIcons.fill(5, 7));
        assertEquals(0, NeedIcons.fill(5, 6));
        assertEquals(1, NeedIcons.fill(19, 0));
        // Danger starts at 5 points; 4 points are not enough.
        assertFalse(NeedIcons.danger(4));
        assertTrue(NeedIcons.danger(5));
    }

    @Test
    void j17ShimmerPhaseAndBandsReusedWithinOneFrameOnly() {
        // The phase behaves like (tick + partial tick + offset) taken modulo 100 into 0 to 100: -1
        // + 0.5 gives 99.5, 5.25 + 250 gives 55.25, and 103 - 100 gives 3.
        assertEquals(99.5, HayShimmerRenderer.phase(-1, 0.5F, 0), 1e-9);
        assertEquals(55.25, HayShimmerRenderer.phase(5, 0.25F, 250), 1e-9);
        assertEquals(3, HayShimmerRenderer.phase(103, 0F, -100), 1e-9);
        // bands returns the same object for the same width until the next frame START. An END
        // event leaves the cache in place, and a new START makes it build fresh bands.
        AnimalFeedOverlay.frame(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0F));
        var first = HayShimmerRenderer.bands(6.5);
        assertSame(first, HayShimmerRenderer.bands(6.5));
        assertNotSame(first, HayShimmerRenderer.bands(7.5));
        AnimalFeedOverlay.frame(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0F));
        assertSame(first, HayShimmerRenderer.bands(6.5));
        AnimalFeedOverlay.frame(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0F));
        assertNotSame(first, HayShimmerRenderer.bands(6.5));
    }
}
