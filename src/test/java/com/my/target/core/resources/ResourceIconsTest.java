/*
 * Draws each icon from ResourceIcons at a given size and probes single pixels at chosen points,
 * each read as an ARGB int, to check where the shapes, the translucent disc and the transparent
 * corners fall.
 */
package com.my.target.core.resources;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really draw into the Bitmap, so getPixel returns drawn
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceIconsTest {
    /**
     * Black at alpha 0x88, the partly see-through disc behind each icon's shapes.
     */
    private static final int DISC = 0x88000000;

    @Test
    public void volumeIconsShowWavesOrACrossBesideTheSpeaker() {
        Bitmap on = ResourceIcons.getVolumeOnIcon(100);
        Bitmap off = ResourceIcons.getVolumeOffIcon(100);
        for (Bitmap icon : new Bitmap[]{on, off}) {
            assertEquals(100, icon.getWidth());
            assertEquals(Color.WHITE, icon.getPixel(50, 1));   // the ring
            assertEquals(Color.WHITE, icon.getPixel(23, 50));  // the speaker's back
            assertEquals(DISC, icon.getPixel(45, 50));         // the translucent disc
            assertEquals(0, icon.getPixel(2, 2));              // outside the disc
        }
        // At x 67 the on icon has a wave on the middle row where the off icon shows only disc; at
        // row 45 it is the reverse, where the cross runs.
        assertEquals(Color.WHITE, on.getPixel(67, 50));        // the small wave
        assertEquals(DISC, off.getPixel(67, 50));
        assertEquals(Color.WHITE, off.getPixel(67, 45));       // the cross
        assertEquals(DISC, on.getPixel(67, 45));
    }

    @Test
    public void playIconIsATriangleOnADisc() {
        Bitmap icon = ResourceIcons.getPlayIcon(64);
        assertEquals(0xFF00ABF2, icon.getPixel(30, 32));
        assertEquals(DISC, icon.getPixel(52, 32));
        assertEquals(DISC, icon.getPixel(24, 10));
        assertEquals(0, icon.getPixel(1, 1));
    }

    @Test
    public void circleIconLeavesRoomForItsShadow() {
        Bitmap icon = ResourceIcons.createCircleIcon(100, Color.RED);
        // A size of 100 gives a 110-pixel bitmap; the centre (55, 55) takes the colour while the
        // probed points in the extra margin stay transparent.
        assertEquals(110, icon.getWidth());
        assertEquals(Color.RED, icon.getPixel(55, 55));
        assertEquals(0, icon.getPixel(5, 5));
        assertEquals(0, icon.getPixel(105, 55));
    }

    @Test
    public void arrowIconPointsLeft() {
        Bitmap icon = ResourceIcons.createArrowIcon(100);
        // White at x 12 and 70 on the middle row but clear at (70, 25) and (95, 50): a horizontal
        // shaft with its tip toward the left edge.
        assertEquals(Color.WHITE, icon.getPixel(70, 50));
        assertEquals(Color.WHITE, icon.getPixel(12, 50));
        assertEquals(0, icon.getPixel(70, 25));
        assertEquals(0, icon.getPixel(95, 50));
    }
}
