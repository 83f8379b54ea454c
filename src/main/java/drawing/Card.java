package drawing;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Quad that shows one cell of a sprite sheet with hFrameCnt columns and vFrameCnt rows (3 x 4 = 12
 * cells). Unlike BoardTile it also feeds normals and a separate model matrix.
 */
public class Card extends Sprite {

	// Initialize the texture holder
    private int mTextureDataHandle;
	
	//texture slot
	private int slot = 0;
	float[] offset = {0,0,0};
	
	/**
	 * The default row 1, column 0 shows card 3 until setCard is called.
	 */
	float vFrame = 1;//current card's row
	float hFrame = 0;//current card's column
	
	float hFrameCnt = 3;//total columns in the sprite sheet
	float vFrameCnt = 4;//total rows in the sprite sheet
	
	public Card(String vertexShaderCode, String fragmentShaderCode) {
		super(vertexShaderCode,fragmentShaderCode);	
	}
	
	//set the number of the card that we wanna use, cards start at 0
	public void setCard(float cardNum)
	{
		// Fractions are dropped first, so 4.9 selects card 4.
		cardNum = (float) Math.floor(cardNum);
		// Only numbers below 12, the sheet's cells, change the cell, and any larger value keeps the
		// previous frame.
		// For example, card 7 gives row floor(7/3) = 2 and column 7 - 6 = 1.
		if(cardNum<hFrameCnt*vFrameCnt)
		{
			vFrame = (float) Math.floor(cardNum/hFrameCnt);
			hFrame = cardNum - hFrameCnt * vFrame;
		}
	}
	
    // Set Texture
    public void setTexture (int glTexture,int textureSlot)
    {
    	//get texture data
    	mTextureDataHandle = glTexture;
    	slot = textureSlot;
    }
    
    public void setCorners(float Top, float bottom, float right, float left)
    {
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
	
    

    /**
     * mvpMatrix is projection times view. The per-card model transform, such as the flip rotation,
     * arrives separately as mMatrix.
     */
    public void draw(float[] mvpMatrix, float[] mMatrix) {

        // Add program to OpenGL environment
        GLES20.glUseProgram(mProgram);

        // Prepare the triangle data
        // get handle to vertex shader's vPosition member
        int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        int mUvPositionHandle = GLES20.glGetAttribLocation(mProgram, "uvCoord");
        int mNormalHandle = GLES20.glGetAttribLocation(mProgram, "vNormal");
        // get handle to texture data
        int mTextureHandle = GLES20.glGetUniformLocation(mProgram, "u_Texture");
        
        int mScaleHandle = GLES20.glGetUniformLocation(mProgram, "uScale");
        int mOffsetHandle = GLES20.glGetUniformLocation(mProgram, "uOffset");
        
        int mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        int mMMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMMatrix");
        
        int mSlideHandle = GLES20.glGetUniformLocation(mProgram, "uSlide");
        
        int mHFrameCntHandle = GLES20.glGetUniformLocation(mProgram, "hFrameCnt");
        int mVFrameCntHandle = GLES20.glGetUniformLocation(mProgram, "vFrameCnt");
        int mVFrameHandle = GLES20.glGetUniformLocation(mProgram, "vFrame");
        int mHFrameHandle = GLES20.glGetUniformLocation(mProgram, "hFrame");

        // Set the active texture unit slot to 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle);
        // Tell the texture uniform sampler which texture slot to use in the shader.
        GLES20.glUniform1i(mTextureHandle,slot);
        GLES20.glUniform1f(mScaleHandle,Scale);
        //frames
        GLES20.glUniform1f(mHFrameCntHandle,hFrameCnt);
        GLES20.glUniform1f(mVFrameCntHandle,vFrameCnt);
        GLES20.glUniform1f(mVFrameHandle,vFrame);
        GLES20.glUniform1f(mHFrameHandle,hFrame);
        
        GLES20.glUniform3fv(mOffsetHandle, 1, offset,0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);        
        // Sent as uMMatrix, apart from uMVPMatrix, so the shader receives the model transform on
        // its own.
        GLES20.glUniformMatrix4fv(mMMatrixHandle, 1, false, mMatrix, 0);        
        GLES20.glUniform2fv(mSlideHandle, 1, slide,0);
        
        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // Prepare the triangle coordinate data (3 floats per vertex, 12 bytes stride)
        GLES20.glVertexAttribPointer(mPositionHandle, 3,GLES20.GL_FLOAT, false,12, VertBuffer);
        
        // Enable a handle to the triangle normals
        GLES20.glEnableVertexAttribArray(mNormalHandle);

        // Prepare the triangle normal coordinate data
        GLES20.glVertexAttribPointer(mNormalHandle, 3,GLES20.GL_FLOAT, false,12, NormalBuffer);
        
        // Enable a handle to the texture coordinates
        GLES20.glEnableVertexAttribArray(mUvPositionHandle);
        
        // Prepare the texture coordinate data
        GLES20.glVertexAttribPointer(mUvPositionHandle, 2, GLES20.GL_FLOAT, false, 2*4, UvBuffer);

        // Draw the triangle
        GLES20.glDrawElements (GLES20.GL_TRIANGLES,drawOrder.length,GLES20.GL_UNSIGNED_SHORT,DrawListBuffer);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mUvPositionHandle);
        // The normal array is enabled only here, so it must be disabled here as well.
        GLES20.glDisableVertexAttribArray(mNormalHandle);
    }
}
