package com.drarato.divorcee.json;

import java.io.StringWriter;

import org.json.JSONWriter;

/**
 * JSONStringer extends JSONWriter, writing into a StringWriter.
 */
public class JSONStringer extends JSONWriter {

	/**
	 * All output goes to an in-memory StringWriter, read back by toString().
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> if there was a
	 * problem in the construction of the JSON text (such as the calls to
	 * <code>array</code> were not properly balanced with calls to
	 * <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Only mode 'd' (done) yields text; any other mode means the arrays or objects are still
		// open, so null comes back.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
