/*
 * Builds and draws a flat band between distance Radius and distance 1 from the origin, swept
 * counter-clockwise from the +y axis through 360*Percent degrees. The constructor compiles and
 * links a shader that takes positions and one color uniform, so it needs a current GL context.
 * Draw calls GenerateGraph every time, which rewrites VertBuffer, DrawListBuffer and drawOrder,
 * then issues one glDrawElements over them.
 */
package drawing;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Graph 
{
	 FloatBuffer VertBuffer;
	 ShortBuffer DrawListBuffer;
	 /**
	  * Initial value only; GenerateGraph replaces it with the mesh indices, and Draw uses its
	  * length as the index count.
	  */
	 public short drawOrder[] = {0,1,2,3,2,1}; //Order of Triangles to draw. 

	 static final int COORDS_PER_VERTEX = 3;
     private String vertexShaderCode =
     "attribute vec4 vPosition;\n"+
     "uniform mat4 uMVPMatrix;\n"+
     "void main(){\n"+
     "gl_Position = uMVPMatrix * vPosition;\n" +
     "}";
     private String fragmentShaderCode =
	 "precision mediump float;\n" +
	 "uniform vec4 color;\n" +
	 "void main(){\n" +
	 "gl_FragColor =color;\n" +
	 "}";
     private float[] color = {1f,1f,0f,1f};
     public final int mProgram;
     
     public Graph()
     {     
	      int vertexShader = Graph.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
          int fragmentShader = Graph.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
          
          mProgram = GLES20.glCreateProgram();   
          GLES20.glAttachShader(mProgram, vertexShader);
          GLES20.glAttachShader(mProgram, fragmentShader);
          GLES20.glLinkProgram(mProgram);
     }
     /**
      * A compile failure is logged with the driver's info log, but the handle is still returned
      * and attached by the caller.
      */
     public static int loadShader(int type,String shaderCode)
     {
	     int shader = GLES20.glCreateShader(type);
	
	     GLES20.glShaderSource(shader, shaderCode);
	
	     int[] compiled = new int[1];
	     GLES20.glCompileShader(shader);
	     GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
	     if(compiled[0] == 0)
	    	 Log.e("Graph", "Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
	
	     return shader;
     }
     
     /**
      * Percent outside (0, 1] leaves the buffers untouched. Example: Percent 0.5 runs 36 steps,
      * giving 2+2*36 = 74 vertices and 72 triangles. Percent below 1/72 runs no step, so drawOrder
      * becomes empty and Draw renders nothing.
      */
     public void GenerateGraph(float Radius, float Percent)
     {
    	 
    	 if (Percent>0 && Percent<=1)
    	 {
    	 
	    	 ArrayList<Float> Verts = new ArrayList<Float>(0);
	    	 ArrayList<Short> DrawOrder = new ArrayList<Short>(0);
	    	 float Max=360; //Max Number of Degrees.
	    	 // 360/72 = 5 degrees per step, so a full circle takes 72 steps and at most 146
	    	 // vertices.
	    	 float Step=Max/72; //Number of Degrees for each Step.
	    	 // Index of the newest vertex in the next triangle; after n steps it equals 2+2n, the
	    	 // vertex count.
	    	 short Point=2;
	    	 
	    	 // Homogeneous 4-vectors with w = 1 so multiplyMV can apply the rotation; only x, y
	    	 // and z are copied into Verts.
	    	 float VertInner[] = new float[]{ 0f,Radius,0f,1.0f};
	    	 float VertOuter[] = new float[]{0f,1f,0f,1.0f};
	    	 float VertTemp[] = new float[]{0f,0f,0f,1.0f};
	    	 float ModelMatrix[] = new float[16];
	    	 short TriDrawOrder[] = new short[]{0,1,2};
	    	 
	    	 // The start pair is stored VertOuter then VertInner, while every rotated pair below
	    	 // is stored VertInner then VertOuter.
	    	 for (int i=0; i<COORDS_PER_VERTEX;i++) Verts.add(VertOuter[i]);
	    	 for (int i=0; i<COORDS_PER_VERTEX;i++) Verts.add(VertInner[i]);
	    	 
	    	 // Multiples of 5 are exact in float, so Percent 1 reaches exactly 360 and closes the
	    	 // circle.
	    	 for (float i=Step; i<=Max*Percent;i=i+Step)
	    	 {
	    		 Matrix.setIdentityM(ModelMatrix,0);
	    		 Matrix.rotateM(ModelMatrix, 0, i, 0, 0, 1);
	    		 Matrix.multiplyMV(VertTemp, 0, ModelMatrix,0, VertInner,0);
	    		 for (int j=0; j<COORDS_PER_VERTEX; j++) Verts.add(VertTemp[j]);
	    		 Matrix.multiplyMV(VertTemp, 0, ModelMatrix,0, VertOuter,0);
	    		 for (int j=0; j<COORDS_PER_VERTEX; j++) Verts.add(VertTemp[j]);
	    		 
	    		 TriDrawOrder[0]=(short) (Point-2);
	    		 TriDrawOrder[1]=(short) (Point-1);
	    		 TriDrawOrder[2]=Point;
	    		 Point++;
	    		 for (int k=0; k<3;k++ ) DrawOrder.add(TriDrawOrder[k]);
	    		 
	    		 // The first step needs its own second triangle because the start pair has the
	    		 // opposite order: (2,3,0) joins the new pair with VertOuter at index 0, where the
	    		 // general formula would give (2,1,3).
	    		 if (Point==3)
	    		 {
	    			 TriDrawOrder[0]=(short) (Point-1);
	        		 TriDrawOrder[1]=Point;
	        		 TriDrawOrder[2]=(short) (Point-3);
	        		 Point++;
	        		 
	    		 }
	    		 else
	    		 {
		    		 // General case, e.g. step 2 at Point 5 gives (4,3,5): new VertInner, previous
		    		 // VertOuter, new VertOuter, completing the quad.
		    		 TriDrawOrder[0]=(short) (Point-1);
		    		 TriDrawOrder[1]=(short) (Point-2);
		    		 TriDrawOrder[2]=Point;
		    		 Point++;
	    		 }
	    		 
	    		 for (int k=0; k<3;k++ ) DrawOrder.add(TriDrawOrder[k]);
	    	 }
	    	 
	     	 float[] Vb= new float[Verts.size()];
	    	 int i=0;
	    	 for (float Curr : Verts) 
	    	 {
	    			Vb[i]= Curr;
	    			i++;
	    	 }
	    	 ByteBuffer bb = ByteBuffer.allocateDirect(Vb.length * 4);
	    	 bb.order(ByteOrder.nativeOrder());
	    	 VertBuffer = bb.asFloatBuffer();
	    	 VertBuffer.put(Vb);
	    	 VertBuffer.position(0);
	    	 
	    	 drawOrder=new short[DrawOrder.size()];
	    	 i=0;
	    	 for (Short Curr : DrawOrder) 
	    	 {
	    			drawOrder[i]= Curr;
	    			i++;
	    	 }
	    	 
	         ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
	         dlb.order(ByteOrder.nativeOrder());
	         DrawListBuffer = dlb.asShortBuffer();
	         DrawListBuffer.put(drawOrder);
	         DrawListBuffer.position(0);
    	 }
     }
     
     /**
      * Regenerates the geometry on every call, so Radius and Percent may change per frame. Color
      * must hold four floats (RGBA). A Percent outside (0, 1] draws nothing.
      */
     void Draw(float[] mvpMatrix,float Radius,float Percent,float[] Color)
     {
    	 
    	 if ( Percent>0 && Percent <=1)
    	 {
			GenerateGraph(Radius, Percent);
	     	GLES20.glUseProgram(mProgram);
	
	     	// Looked up by name on each call, so the names must match the shader strings above.
	     	int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
	        int mColorHandle = GLES20.glGetUniformLocation(mProgram, "color");
	        int mMvpMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
	        
	        GLES20.glUniform4fv(mColorHandle, 1, Color, 0);
			GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mvpMatrix, 0);
			
			GLES20.glEnableVertexAttribArray(mPositionHandle);
	        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
	        		GLES20.GL_FLOAT, false, COORDS_PER_VERTEX*4,
	                     VertBuffer);
	     
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
	                GLES20.GL_UNSIGNED_SHORT, DrawListBuffer);
			
	        GLES20.glDisableVertexAttribArray(mPositionHandle);
    	 }
     }
}
