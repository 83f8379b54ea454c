package drawing;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Textured quad whose shader picks one frame out of nFrames, chosen by currFrame. Its geometry
 * comes from setCorners, and drawOrder and DrawListBuffer index those vertices.
 */
public class BoardTile extends Sprite {

	// Initialize the texture holder
    private int mTextureDataHandle;
	
	/**
	 * Kept as float because it is sent as-is through glUniform1f. The same holds for currFrame.
	 */
	public float nFrames = 5;
	public float currFrame = 0;
	
	//texture slot
	private int slot = 0;
	
	
	public BoardTile(String vertexShaderCode, String fragmentShaderCode) {
		super(vertexShaderCode,fragmentShaderCode);		
	}
	
	/**
	 * Sent as the uOffset vec3 on every draw. setOffset writes into this array in place.
	 */
	float[] offset = {0,0,0};
		
    /**
     * Uniforms are looked up and set on every call, so changes made through the setters show on
     * the next draw with no extra step.
     */
    public void draw(float[] mvpMatrix) {

        // Add program to OpenGL environment
        GLES20.glUseProgram(mProgram);

        // Prepare the triangle data
        // get handle to vertex shader's vPosition member
        int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        int mUvPositionHandle = GLES20.glGetAttribLocation(mProgram, "uvCoord");
        // get handle to texture data
        int mTextureHandle = GLES20.glGetUniformLocation(mProgram, "u_Texture");
        
        int mScaleHandle = GLES20.glGetUniformLocation(mProgram, "uScale");
        int mOffsetHandle = GLES20.glGetUniformLocation(mProgram, "uOffset");
        
        int mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        
        int mSlideHandle = GLES20.glGetUniformLocation(mProgram, "uSlide");
        
        int mFrameCntHandle = GLES20.glGetUniformLocation(mProgram, "frameCnt");
        int mCurrFrameHandle = GLES20.glGetUniformLocation(mProgram, "currFrame");

        // Set the active texture unit slot to 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);
        // Tell the texture uniform sampler which texture slot to use in the shader.
        GLES20.glUniform1i(mTextureHandle,slot);
        // Scale and slide are Sprite fields. The setters below write them, and they are read here
        // each frame.
        GLES20.glUniform1f(mScaleHandle,Scale);
        //frames
        GLES20.glUniform1f(mFrameCntHandle,nFrames);
        GLES20.glUniform1f(mCurrFrameHandle,currFrame);
        GLES20.glUniform3fv(mOffsetHandle, 1, offset,0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);        
        // slide holds two floats and is sent as a vec2.
        GLES20.glUniform2fv(mSlideHandle, 1, slide,0);
        
        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // Prepare the triangle coordinate data (3 floats per vertex, 12 bytes stride)
        GLES20.glVertexAttribPointer(mPositionHandle, 3,GLES20.GL_FLOAT, false,12, VertBuffer);
        
        // Enable a handle to the texture coordinates
        GLES20.glEnableVertexAttribArray(mUvPositionHandle);
        
        // Prepare the texture coordinate data
        GLES20.glVertexAttribPointer(mUvPositionHandle, 2, GLES20.GL_FLOAT, false, 2*4, UvBuffer);

        // Draw the triangle
        GLES20.glDrawElements (GLES20.GL_TRIANGLES,drawOrder.length,GLES20.GL_UNSIGNED_SHORT,DrawListBuffer);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        // Disable both arrays so a later draw with another program does not inherit enabled
        // attributes from this one.
        GLES20.glDisableVertexAttribArray(mUvPositionHandle);
    }
	
    // Set Texture
    public void setTexture (int glTexture,int textureSlot)
    {
    	//get texture data
    	mTextureDataHandle = glTexture;
    	slot = textureSlot;
    }
	
    
    /**
     * Writes into the shared slide array in place. The value takes effect at the next draw.
     */
    public void setSlide(float x, float y)
    {
    	slide[0] = x;
    	slide[1] = y;
    }
    
    public void setScale(float scale)
    {
    	Scale = scale;
    }
    
    /**
     * No range check. The value reaches the shader unchanged.
     */
    public void setCurrFrame(float frame)
    {
    	currFrame = frame;
    }
    
    /**
     * Writes in place into the array sent as uOffset.
     */
    public void setOffset(float x, float y, float z)
    {
    	offset[0] = x;
    	offset[1] = y;
    	offset[2] = z;
    }
    
    /**
     * Rebuilds the vertex buffer on every call, so it is cheaper to call only when the corners
     * change.
     */
    public void setCorners(float Top, float bottom, float right, float left)
    {
    	// Corner order is top-left, bottom-left, bottom-right, top-right, all at z 0. The index
    	// list in drawOrder refers to vertices by position, so reordering this array changes the
    	// triangles.
    	float squarecoords[] = {left,Top,0.0f,left,bottom,0.0f,right,bottom,0.0f,right,Top,0.0f};
    	// initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
        // (number of coordinate values * 4 bytes per float)
                squarecoords.length * 4);
        // use the device hardware's native byte order
        bb.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        VertBuffer = bb.asFloatBuffer();
        // add the coordinates to the FloatBuffer
        VertBuffer.put(squarecoords);
        // set the buffer to read the first coordinate
        VertBuffer.position(0); 
    }
	
  
}
