package sloc.wifi;

import java.util.HashSet;

import sloc.IGenericListener;
import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlPoly25DDrawable;

/** Represents the WiFiCells taking part in the coverage calculation. A cell
 * is drawn if it contains at least one scan and part of a room with access
 * level 0. Further cells' polygons are added when an ApCoverageExpansionEvent
 * is received from the map. */
public class GlCoverageDrawable extends GlCompoundDrawable<GlPoly25DDrawable>
        implements IGenericListener<AWiFiMapUpdateEvent> {

    private WiFiMap mMap;
    private final HashSet<WiFiCell> mCells = new HashSet<WiFiCell>();

    public GlCoverageDrawable(final WiFiMap iMap,
            final boolean iRegisterForUpdates) {
        mMap = iMap;

        // add each coverage grid cell that contains a scan and lies in a room
        // of access level 0
        for (final WiFiRoomGrid lGrid : iMap.getCoverageGrids()) {
            for (final WiFiCell lCell : lGrid.getCells()) {
                // The room is taken from the first fragment. Cells with no fragments overlap no
                // floor polygon and are skipped.
                if (lCell.getFragments().length > 0
                        && lCell.getFragments()[0].getContainingPoly()
                                .getContainingRoom().getAccessLevel() == 0) {
                    if (lCell.getScanCount() > 0) {
                        addCell(lCell);
                    }
                }
            }
        }

        if (iRegisterForUpdates) {
            mMap.addListener(this);
        }
    }

    public void setReceiveUpdates(final boolean iReceiveUpdates) {
        // Removes first, so repeated calls do not register this listener twice.
        mMap.removeListener(this);

        if (iReceiveUpdates) {
            mMap.addListener(this);
        }
    }

    @Override
    public void newEvent(final Object iSender, final AWiFiMapUpdateEvent iUpdate) {
        // Only ApCoverageExpansionEvents add polygons; every other event is ignored. As in the
        // constructor, only cells in rooms of access level 0 are drawn.
        if (iUpdate instanceof ApCoverageExpansionEvent) {
            final ApCoverageExpansionEvent lUpdate = (ApCoverageExpansionEvent) iUpdate;
            final WiFiCell lCell = lUpdate.getUpdatedCell();
            if (lCell.getFragments().length > 0
                    && lCell.getFragments()[0].getContainingPoly()
                            .getContainingRoom().getAccessLevel() == 0) {
                addCell(lCell);
            }
        }
    }

    /**
     * Adds a set of half-transparent black drawables for a cell not added before.
     */
    private synchronized void addCell(final WiFiCell iCell) {
        if (!mCells.add(iCell)) {
            return;
        }
        for (final FloorPolyFragment lPoly : iCell.getFragments()) {
            final GlPoly25DDrawable lDrawable = new GlPoly25DDrawable(lPoly);
            lDrawable.setFillColour(new float[] { 0, 0, 0, 0.5f });
            lDrawable.setOutlineColour(new float[] { 0f, 0f, 0f, 0f });
            addDrawable(lDrawable);
        }
    }
}
