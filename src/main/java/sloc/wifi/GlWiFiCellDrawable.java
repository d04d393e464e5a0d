/*
 * Draws one WiFi cell as a group of floor-fragment polygons that start half-transparent blue with
 * an invisible outline. Each setter applies one style to every child, so the cell is restyled as a
 * whole.
 */
package sloc.wifi;

import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlPoly25DDrawable;

public class GlWiFiCellDrawable extends
        GlCompoundDrawable<GlPoly25DDrawable> {

    public GlWiFiCellDrawable(WiFiCell iCell) {
        setup(iCell);
    }

    /**
     * A cell with no fragments yields no children, so it draws nothing and the setters change
     * nothing.
     */
    private void setup(final WiFiCell iCell) {
        for (final FloorPolyFragment lFragment : iCell.getFragments()) {
            final GlPoly25DDrawable lDrawable = new GlPoly25DDrawable(
                    lFragment);
            lDrawable.setFillColour(new float[] { 0, 0, 1, 0.5f });
            lDrawable.setOutlineColour(new float[] { 0f, 0f, 0f, 0f });
            addDrawable(lDrawable);
        }
    }

    public synchronized void setOutlineColour(float[] iRgba) {
        for (GlPoly25DDrawable lDrawable : mChildren) {
            lDrawable.setOutlineColour(iRgba);
        }
    }

    public synchronized void setFillColour(float[] iRgba) {
        for (GlPoly25DDrawable lDrawable : mChildren) {
            lDrawable.setFillColour(iRgba);
        }
    }

    public synchronized void setOutlineStipple(final short iStipple) {
        for (GlPoly25DDrawable lDrawable : mChildren) {
            lDrawable.setOutlineStipple(iStipple);
        }
    }

    public synchronized void setOutlineWidth(final float iWidth) {
        for (GlPoly25DDrawable lDrawable : mChildren) {
            lDrawable.setOutlineWidth(iWidth);
        }
    }
}
