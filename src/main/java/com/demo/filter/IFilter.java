/*
 * Contract for a filter that draws a texture from vertex and texture buffers, reports its texture
 * target, takes a texture size and releases its program.
 */
package com.demo.filter;

import java.nio.FloatBuffer;

public interface IFilter {

	void onDraw(float[] cubeBuffer, FloatBuffer vertexBuffer, int vertexOff,
			int vertexStride, int vertexCount, int textureId,
			FloatBuffer textureBuffer, int texOff, int texStride);

	int getTextureTarget();

	void releaseProgram();

	void setTextureSize(int width, int height);
}
