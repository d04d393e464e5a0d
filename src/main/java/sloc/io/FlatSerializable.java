package sloc.io;

import java.io.IOException;

/**
 * An event that writes its fields, in order, into a FlatOutputStream and reads them back in the
 * same order from a FlatInputStream. The no-argument constructor of each implementation makes
 * the empty event that readEvent fills.
 */
public interface FlatSerializable {
	public void writeEvent(FlatOutputStream iBuilder) throws IOException;
	public void readEvent(FlatInputStream<?> iLine) throws IOException;
}
