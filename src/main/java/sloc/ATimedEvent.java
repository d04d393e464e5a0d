/*
 * Holds an application-level timestamp and writes or reads it as the first flat-serialized field,
 * so subclasses call these methods before handling their own fields.
 */
package sloc;

import java.io.IOException;
import java.util.Date;

import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;
import sloc.io.FlatSerializable;

/**
 * An event that has an application level timestamp
 *
 */
public abstract class ATimedEvent implements FlatSerializable,ITimedEvent{
	protected long mTimestamp;
	
	public ATimedEvent() {
		// Defaults to the wall-clock time in milliseconds since the epoch.
		mTimestamp=new Date().getTime();
	}
	
	public ATimedEvent(long iTimestamp) {
		mTimestamp=iTimestamp;
	}

	@Override
	public long getTimestamp() {
		return mTimestamp;
	}
		
	public void setTimestamp(long iTime){
		mTimestamp=iTime;
	}

	@Override
	public void readEvent(FlatInputStream<?> iLine) throws IOException {
		mTimestamp=iLine.readLong();
	}
	
	@Override
	public void writeEvent(FlatOutputStream iBuilder) throws IOException {
		iBuilder.append(mTimestamp);
	}
}
