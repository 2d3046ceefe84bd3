/*
 * Declares the steps of a shader-based draw that subclasses must supply: building the program,
 * looking up shader values, using the program, binding vertex, matrix and texture inputs, drawing,
 * and then unbinding. No call order is enforced here.
 */
package com.demo.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {

	protected abstract int createProgram(final Context context);

	protected abstract void getGLSLValues();

	protected abstract void bindGLSLValues(final float[] mvpMatrix,
			final FloatBuffer vertexBuffer, final int coords_per_vertex,
			final int texStride, final FloatBuffer texBuffer,
			final int texOffset);

	protected abstract void unbindGLSLValues();

	protected abstract void bindTexture(final int texId);

	protected abstract void unbindTexture();

	protected abstract void useProgram();

	protected abstract void disuseProgram();

	protected abstract void drawArrays(final int offset, final int count);
}
