package drawing;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CircleGraphRenderer implements GLSurfaceView.Renderer{
			
	Graph graph;	
	float p = 0;
	
	/**
	 * One ring. By default it is opaque black with width 0.5 and 0 coverage.
	 */
	class Enrty
	{
		public float Percent;
		public float[] Color;
		public float Width;
		
		public Enrty()
		{
			Color = new float[]{0,0,0,1};
			Percent = 0;
			Width = 0.5f;
		}
		
		public Enrty(float percent, float[] color)
		{
			this();
			this.Percent = percent;
			this.setColor(color);
		}
		
		public Enrty(float percent, float[] color, float cWidth)
		{
			this(percent,color);
			this.Width = cWidth;
		}
		
		public void setColor(float[] color)
		{
			// A 4-element array is kept by reference, so later edits by the caller change the
			// drawn color. A 3-element array is copied, and alpha stays 1. Any other length leaves
			// the color black.
			if(color.length == 4) //RGBA
			{
				this.Color = color;
			}
			else if(color.length == 3) // RGB
			{
				for(int i = 0; i < 3;i++)
				{
					this.Color[i] = color[i];
				}
			}
		}
	}
    
    ArrayList<Enrty> entries;
	
	public CircleGraphRenderer()
	{
		entries = new ArrayList<Enrty>(0);
	}
	
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    
    
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{			
			
		float zoom = 1.1f;
		// Square volume from -1.1 to 1.1 on both axes, with near 2.1 and far 7. The camera set in
		// onDrawFrame sits at z 6, so the z 0 plane falls inside that range.
		Matrix.orthoM(mProjectionMatrix, 0, -(zoom), zoom, -(zoom), zoom, 2.1f, 7);
		graph = new Graph();
		
	}

	/**
	 * The viewport is forced square so the circle is not stretched. For example, 1080x1920 gives
	 * gutter 420 and viewport (0, 420, 1080, 1080).
	 */
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		// Square up the display
		if (width == height) 
		{
		    // Already square; use the whole surface
		    GLES20.glViewport(0, 0, width, height);
		} 
		else if (width > height) 
		{
		    // Wider; need guttering on left and right
		    int gutter = (width - height) / 2;
		    GLES20.glViewport(gutter, 0, height, height);
		} 
		else 
		{
			// Taller than wide; need guttering on top and bottom
		    int gutter = (height - width) / 2;
		    GLES20.glViewport(0, gutter, width, width);
		}
	}
    
   
    
    @Override
    public void onDrawFrame(GL10 unused) {

        //Clear the color buffer
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        
        //Set the view position
        Matrix.setLookAtM(mViewMatrix, 0, 
        			0.0f, 0.0f, 6.0f, //Cam eye position
        			0.0f, 0f, 0.0f,  //center of the scene
        			0.0f, 1.0f, 0.0f); //up vector

        // Calculate the projection and view transformation
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        
        // Entries are drawn in insertion order, so later ones are drawn after earlier ones. The
        // UI thread's changes wait until the frame is drawn.
        synchronized(this) {
            for(Enrty e : entries)
            	graph.Draw(mMVPMatrix, e.Width, e.Percent, e.Color);
        }
        
    }  
    
  //add an entry to a collection of graphs, with percent indicating how much of the circle is covered, with an RGB or RGBA color and a width
  	public synchronized void setChart(float percent, float[] color, float Width)
  	{
  		// Percent outside 0..1 is ignored, and nothing is added.
  		if(percent >= 0 && percent <= 1)
  		{
  			entries.add(new Enrty(percent,color,Width));
  		}
  	}
    
    //add an entry to a collection of graphs, with percent indicating how much of the circle is covered, and with an RGB or RGBA color
  	public synchronized void setChart(float percent, float[] color)
  	{
  		if(percent >= 0 && percent <= 1)
  		{
  			entries.add(new Enrty(percent,color));
  		}
  	}
  	
  	public synchronized void clearChart()
  	{
  		// Swaps in a new empty list rather than emptying the old one. Nothing changes on screen
  		// until the next render request.
  		entries = new ArrayList<Enrty>(0);
  	}
}
