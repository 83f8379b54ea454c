/*
 * Builds the GPU-side data for one square. The constructor copies the static corner, texture and
 * normal arrays into direct buffers in native byte order, and builds an index buffer that draws
 * two triangles. It then compiles and links the given shader sources into mProgram. Every instance
 * gets its own buffers and program, so the constructor must run on a thread with a current GL
 * context. Scale and slide are only stored here.
 */
package drawing;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base of Card and BoardTile: a linked shader program and one textured quad, 1.8 units wide so
 * that cards placed 2 units apart don't touch. Corners are in setCorners' order: top-left,
 * bottom-left, bottom-right, top-right.
 */
public class Sprite {

	public float Scale = 1;
	public float[] slide = {0, 0};

	public FloatBuffer VertBuffer;
	public FloatBuffer UvBuffer;
	public FloatBuffer NormalBuffer;
	public ShortBuffer DrawListBuffer;

	/**
	 * Triangles 0-1-2 and 0-2-3 split the quad along the diagonal from top-left to bottom-right.
	 */
	public short drawOrder[] = {0, 1, 2, 0, 2, 3};

	public final int mProgram;

	static float squareCoords[] = {-0.9f, 0.9f, 0, -0.9f, -0.9f, 0, 0.9f, -0.9f, 0, 0.9f, 0.9f, 0};
	// v runs down the image, as in SBSprite: the top corners sample v=0.
	static float uvCoords[] = {0, 0, 0, 1, 1, 1, 1, 0};
	static float normals[] = {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};

	public Sprite(String vertexShaderCode, String fragmentShaderCode) {
		VertBuffer = floatBuffer(squareCoords);
		UvBuffer = floatBuffer(uvCoords);
		NormalBuffer = floatBuffer(normals);

		// Two bytes per short, in a direct buffer with native byte order so GL can read it.
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		DrawListBuffer = dlb.asShortBuffer();
		DrawListBuffer.put(drawOrder);
		// Rewound to 0 so that GL reads from the first index, not from past the last put.
		DrawListBuffer.position(0);

		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, SBSprite.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(mProgram, SBSprite.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(mProgram);
	}

	/**
	 * Four bytes per float, with the same layout and rewind as the index buffer.
	 */
	static FloatBuffer floatBuffer(float[] values) {
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = bb.asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
