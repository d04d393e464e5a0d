/*
 * A timestamped, named 3D marker position, serialized as timestamp, then name, then exactly three
 * floats; readEvent must consume fields in the same order writeEvent emits them.
 */
package sloc;

import java.io.IOException;

import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;
import sloc.io.FlatSerializable;

public class PositionEvent extends ATimedEvent implements FlatSerializable {
	private String mMarkerName;
	private float[] mPosition;

	/**
	 * Leaves the name and position null until readEvent fills them.
	 */
	public PositionEvent() {		
	}
	
	public PositionEvent(long iTime,String iName,float iX,float iY,float iZ) {
		super(iTime);
		mPosition=new float[]{iX,iY,iZ};
		mMarkerName=iName;
	}
	
	public float[] getPosition() {
		return mPosition;
	}
	
	public String getName() {
		return mMarkerName;
	}
	
	@Override
	public void writeEvent(FlatOutputStream iOut) throws IOException {
		super.writeEvent(iOut);
		iOut.append(mMarkerName);
		iOut.append(mPosition,false);
	};
	
	@Override
	public void readEvent(FlatInputStream<?> iIn) throws IOException {
		super.readEvent(iIn);
		mMarkerName=iIn.readStr();
		mPosition=iIn.readFloatAry(3);
	};
}
