/*
 * Declares writing an image to a stream, from a named file or from sized raw bits.
 */
package com.fenvetix.platform.face.codec;

import java.io.IOException;
import java.io.OutputStream;

public interface ImageWriter
{
	int write( String pngFileName, OutputStream os ) throws IOException;
	
	int write( byte[] imageBits, int dataWidth, int dataHeight, OutputStream os ) throws IOException;
}
