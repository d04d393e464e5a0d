/*
 * Shows an interactive 2.5D view of a Map25D on a GLCanvas. The constructor connects the engine
 * and the camera to the canvas's render and input events. It aims the camera at the middle of the
 * map's bounds plus an offset. It then builds a draw tree: a wrapper around one compound that
 * holds the grid, the map and any access point layers. An animator keeps redrawing the canvas,
 * while the show and hide methods edit that compound, using a table keyed by access point.
 */
package sloc.map25d;

import com.jogamp.opengl.util.AnimatorBase;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import com.jogamp.opengl.awt.GLCanvas;

import sloc.opengl.GlCompilableDrawable;
import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlTranslatedDrawable;
import sloc.opengl.IGlDrawable;
import sloc.opengl.SimpleCamera;
import sloc.opengl.SimpleEngine;
import sloc.wifi.AccessPoint;
import sloc.wifi.GlAccessPoint;

public class MapViewer extends GLCanvas {

	private static final long serialVersionUID = -7353081971824348044L;

	private AnimatorBase mAnimator					= new FPSAnimator(60);
	private SimpleEngine mVis			  		= new SimpleEngine();
	private SimpleCamera mCamera				= new SimpleCamera();
	
	private GlCompilableDrawable mCompiledGridDrawable;
	private GlMapGridDrawable mGrid;
	private GlMapDrawable mMapDrawable;
	private GlTranslatedDrawable mExplode;
	private GlCompoundDrawable<IGlDrawable> mAllDrawables;
	/**
	 * Holds one layer per access point; the table blocks duplicates and finds the layer to take
	 * down again.
	 */
	private Hashtable<AccessPoint, GlAccessPoint> mAccessPointLayers = new Hashtable<AccessPoint, GlAccessPoint>();
	
	public MapViewer(Map25D iMap, float iAzimuth, float iElevation, float iDistance, float[] iOffset) {
		mVis		  									= new SimpleEngine();
		mCamera											= new SimpleCamera();
		
		// The engine gets the canvas's GL callbacks, while the camera takes wheel, drag and key
		// input to move the view.
		this.addGLEventListener(mVis);
		this.addMouseWheelListener(mCamera);
		this.addMouseMotionListener(mCamera);
		this.addKeyListener(mCamera);
		
		mVis.setCameraController(mCamera);
		
		// Once started, this animator redraws the canvas repeatedly at up to 80 frames a second.
		mAnimator = new FPSAnimator(80);
		mAnimator.add(this);

		float[] lBounds = iMap.getBounds();
		// Each axis centre is the mean of bounds[i] and bounds[i+3]; for bounds {0, 0, 0, 10, 20,
		// 3} this gives {5, 10, 1.5} before the offset is added.
		float[] lCenter = new float[]{(lBounds[0]+lBounds[3])/2, (lBounds[1]+lBounds[4])/2, (lBounds[2]+lBounds[5])/2};
		
		lCenter[0] += iOffset[0];
		lCenter[1] += iOffset[1];
		lCenter[2] += iOffset[2];
		
		mCamera.lookAt(lCenter);
		
		mCamera.setAzimuth(iAzimuth);
		mCamera.setElevation(iElevation);
		mCamera.setCameraDistance(iDistance);
		
		mCamera.setProjection(SimpleCamera.Projection.Perspective);
		
		mAllDrawables	 		= new GlCompoundDrawable<IGlDrawable>();
		// Every drawable in the compound reaches the engine only through this wrapper, so its {1,
		// 1, 10} scale applies to all of them, including layers added later.
		mExplode 				= new GlTranslatedDrawable(mAllDrawables);
		mExplode.setScale(new float[]{1, 1, 10});
		
		mVis.addDrawable(mExplode);
		
		mGrid 					= new GlMapGridDrawable(iMap, 10);
		mGrid.setColour(new float[]{0.0f, 0.0f, 0.0f, 0.4f});
		mCompiledGridDrawable	= new GlCompilableDrawable(mGrid);
		mCompiledGridDrawable.compileOnNextRender(true);
		
		mMapDrawable			= new GlMapDrawable(iMap);
		mMapDrawable.setWallColour(new float[]{0.0f, 0.0f, 1.0f, 0.5f});
		mMapDrawable.setRoomFillColour(new float[]{0.0f, 0.0f, 1.0f, 0.07f});
		mMapDrawable.setShowDropShadow(true);
		mMapDrawable.setConnectorWidth(1.5f);
		mMapDrawable.setConnectorColour(new float[]{0.0f, 0.7f, 0.0f, 1.0f});
		mMapDrawable.setConnectorStipple((short)0xF0F0);
		mMapDrawable.setWallWidth(1.5f);
		mMapDrawable.setDropShadowColor(new float[]{0.0f,0.0f,0.0f,0.03f});
		
		mMapDrawable.setShowGrid(true);
		mMapDrawable.setGridColour(new float[]{0.0f, 0.0f, 0.0f, 0.4f});
		
		// Draw order follows list order: the grid first, then the map, then any access point
		// layers inserted after them.
		mAllDrawables.addDrawable(mGrid);
		mAllDrawables.addDrawable(mMapDrawable);

		// Started only once the draw tree is complete, so the first rendered frame already has the
		// grid and the map.
		mAnimator.start();
		
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicks are passed to the engine's selection as canvas pixel coordinates.
				mVis.doSelect(e.getX(), e.getY());
			}
		});
		
	}

	/**
	 * Returns the live compound, not a copy, so changes made through it show on the next frame.
	 */
	protected GlCompoundDrawable<IGlDrawable> getDrawables() {
		return mAllDrawables;
	}
	
	public void setShowRoomLabels(boolean iShowLabels) {
		mMapDrawable.setShowRoomLabels(iShowLabels);
	}
	
	public void setShowPolyLabels(boolean iShowLabels) {
		mMapDrawable.setShowPolyLabels(iShowLabels);
	}

	public void setGridVisibility(boolean iVisible) {
		mGrid.setVisible(iVisible);
	}
	
	public void setMapVisibility(boolean iVisible) {
		mMapDrawable.setVisible(iVisible);
	}

	public void showAccessPointLayer(AccessPoint iAp) {
		// Showing an access point that already has a layer does nothing.
		if(!mAccessPointLayers.containsKey(iAp)) {
			GlAccessPoint lApDrawable = new GlAccessPoint(iAp, true);
			mAccessPointLayers.put(iAp, lApDrawable);
			
			// indexOf gives -1 for an absent drawable, so Math.max picks whichever of the two sits
			// later and the new layer goes just after it; each new layer takes that same slot, so
			// the newest is drawn first among the layers.
			int lIndex = getDrawables().indexOf(mMapDrawable);
			lIndex = Math.max(mAllDrawables.indexOf(mCompiledGridDrawable), lIndex);
			lIndex++;
			
			mAllDrawables.insertDrawable(lIndex, lApDrawable);
		}
	}
	
	public void hideAccessPointLayer(AccessPoint iAp) {
		GlAccessPoint lDrawable = mAccessPointLayers.get(iAp);
		
		if(lDrawable != null) {
			// The layer stops receiving updates before it leaves the draw list; dropping it from
			// the table lets a later show build a fresh one.
			lDrawable.setReceiveUpdates(false);
			mAllDrawables.removeDrawable(lDrawable);
			mAccessPointLayers.remove(iAp);
		}
	}
	
	public void hideAllAccessPointLayers() {		
		for(GlAccessPoint lDrawable : mAccessPointLayers.values()) {
			// Each layer is stopped and taken off the draw list in the same way as in
			// hideAccessPointLayer.
			lDrawable.setReceiveUpdates(false);
			mAllDrawables.removeDrawable(lDrawable);
			mAccessPointLayers.remove(lDrawable);			
		}
		
		// Empties the table so every access point can be shown again.
		mAccessPointLayers.clear();
		
	}
	
	
}
