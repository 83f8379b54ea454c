/*
 * Draws a textured quad covering -1..1 in x and y at z = 0, adding a UV offset before sampling so
 * the visible part of the texture can move. The constructor fills direct buffers for positions,
 * UVs and indices and links the shader program, so it needs a current GL context. setTexture and
 * setUvSize change the texture and the UV extent used by later Draw calls, and offset is read on
 * every Draw. The vertex shader passes offset through as a varying, and the fragment shader adds
 * it to the interpolated UV.
 */
package drawing;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SBSprite 
{
	 public FloatBuffer VertBuffer;
	 public FloatBuffer UvBuffer;
	 public ShortBuffer DrawListBuffer;
	 public float[] offset = new float[]{0,0};
	 /**
	  * Corners in the order bottom-left, bottom-right, top-left, top-right, matched pairwise with
	  * uvCoords.
	  */
	 float[] squareCoords = new float[]{-1.0f,-1.0f,0.0f,1.0f,-1.0f,0.0f,-1.0f,1.0f,0.0f,
			1.0f,1.0f,0.0f}; //Coordinates for vertices.
	 
	 /**
	  * t runs from 1 at the bottom vertices to 0 at the top.
	  */
	 static float uvCoords[] = new float[] {
		 0.0f, 1.0f, 
		 1.0f, 1.0f, 
		 0.0f, 0.0f, 
		 1.0f, 0.0f 
	 }; //UV coordinates for the current texture.
	 
	 /**
	  * Two triangles, (0,1,2) and (3,2,1), over the four corners.
	  */
	 public short drawOrder[] = {0,1,2,3,2,1}; //Order of Triangles to draw. 

	 static final int COORDS_PER_VERTEX = 3;
     private String vertexShaderCode =
     "attribute vec4 vPosition;\n"+
     "attribute vec2 uvCoord;\n"+
     "varying vec2 a_uvCoord;\n"+	
     "varying vec2 a_offset;\n"+
     "uniform mat4 uMVPMatrix;\n"+
     "uniform vec2 offset;\n"+
     "void main(){\n"+
     "a_uvCoord=uvCoord;\n"+
     "a_offset=offset;\n"+
     "gl_Position = uMVPMatrix * vPosition;\n" +
     "}";
     /**
      * GL texture name bound in Draw; it stays 0 until setTexture is called.
      */
     private int mTextureDataHandle;
     private String fragmentShaderCode =
	 "precision mediump float;\n"+
	 "uniform sampler2D tt;\n"+
	 "varying vec2 a_uvCoord;\n"+
     "varying vec2 a_offset;\n"+
	 "void main(){\n"+
	 "vec2 of = a_offset;\n"+
	 "of.s=a_uvCoord.s+of.s; \n"+
	 "of.t=a_uvCoord.t+of.t; \n"+
	 "vec4 col = texture2D(tt, of);\n"+
	 "gl_FragColor =col;\n"+
	 "}";
     public final int mProgram;
     public SBSprite()
     {
	     ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
	     bb.order(ByteOrder.nativeOrder());
	     VertBuffer = bb.asFloatBuffer();
	     VertBuffer.put(squareCoords);
	     VertBuffer.position(0);
	     
	     bb = ByteBuffer.allocateDirect(uvCoords.length * 4);
	     bb.order(ByteOrder.nativeOrder());
	     UvBuffer = bb.asFloatBuffer();
	     UvBuffer.put(uvCoords);
	     UvBuffer.position(0);
	     
	     ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
	     dlb.order(ByteOrder.nativeOrder());
	     DrawListBuffer = dlb.asShortBuffer();
	     DrawListBuffer.put(drawOrder);
	     DrawListBuffer.position(0);
	     
	     int vertexShader = SBSprite.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
	     int fragmentShader = SBSprite.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
	
	     mProgram = GLES20.glCreateProgram();   
	     GLES20.glAttachShader(mProgram, vertexShader);
	     GLES20.glAttachShader(mProgram, fragmentShader);
	     GLES20.glLinkProgram(mProgram);
     }
     public static int loadShader(int type,String shaderCode)
     {
	     int shader = GLES20.glCreateShader(type);
	
	     GLES20.glShaderSource(shader, shaderCode);
	
	     int[] compiled = new int[1];
	     GLES20.glCompileShader(shader);
	     GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
	     if(compiled[0] == 0)
	    	 Log.e("SBSprite", "Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
	
	     return shader;
     }
     
     /**
      * Binds the texture to unit 0 and points sampler tt at unit 0, uploads the MVP matrix and the
      * two offset floats, then draws the six indices.
      */
     public void Draw(float[] mvpMatrix)
     {
	     GLES20.glUseProgram(mProgram);
	
	     int mTextureHandle = GLES20.glGetUniformLocation(mProgram, "tt");
	     int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
	     int mUvPositionHandle = GLES20.glGetAttribLocation(mProgram, "uvCoord");
	     int mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
	     int mOffsetHandle = GLES20.glGetUniformLocation(mProgram, "offset");
	     
	     GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);
	     GLES20.glUniform1i(mTextureHandle,0);
	     GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
	     // offset must hold at least two floats; the renderer writes both on each frame.
	     GLES20.glUniform2fv(mOffsetHandle, 1, offset, 0);
	     
	     GLES20.glEnableVertexAttribArray(mPositionHandle);
	     GLES20.glEnableVertexAttribArray(mUvPositionHandle);
	     GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
	                GLES20.GL_FLOAT, false, COORDS_PER_VERTEX*4,
	                VertBuffer);
	     // Two floats per vertex with an 8-byte stride, read from whichever UvBuffer setUvSize
	     // last installed.
	     GLES20.glVertexAttribPointer(mUvPositionHandle, 2,
				GLES20.GL_FLOAT, false, 2*4,
				UvBuffer);
	
	     GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
	                GLES20.GL_UNSIGNED_SHORT, DrawListBuffer);
	
	     GLES20.glDisableVertexAttribArray(mPositionHandle);
	     GLES20.glDisableVertexAttribArray(mUvPositionHandle);
     }

     public void setTexture(int glTexture)
     {
          mTextureDataHandle=glTexture;
     }
     
    /**
     * Replaces UvBuffer so s spans 0 to y and t spans 0 to x: the second argument sets the
     * horizontal extent and the first sets the vertical one. Example: setUvSize(0.42, 0.75) shows
     * 75% of the texture across and 42% down. Takes effect on the next Draw.
     */
    public void setUvSize(float x, float y)
    {
    	float uvLoc[] = new float[] {
    			 0.0f, x, 
    			 y, x, 
    			 0.0f, 0.0f, 
    			 y, 0.0f 
    		 }; //UV coordinates for the current texture.
    	
		ByteBuffer bb = ByteBuffer.allocateDirect(uvLoc.length * 4);
		bb.order(ByteOrder.nativeOrder());
		UvBuffer = bb.asFloatBuffer();
		UvBuffer.put(uvLoc);
		UvBuffer.position(0);
    }
}
