package drawing;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL view that draws the ring entries held by CircleGraphRenderer. It redraws only when Update is
 * called.
 */
public class CircleGraph extends GLSurfaceView {

	CircleGraphRenderer renderer;
	
	public CircleGraph(Context context)
	{
		 super(context);		 
		 // Must be set before setRenderer, which starts the render thread with this client
		 // version.
		 this.setEGLContextClientVersion(2);	
		 
		 renderer = new CircleGraphRenderer();
		 // Drawn above the window, with an alpha channel in both the EGL config and the surface
		 // format, so uncovered areas can show what lies beneath.
		 this.setZOrderOnTop(true);
		 
		 this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		 this.getHolder().setFormat(PixelFormat.RGBA_8888);
		 setRenderer(renderer);	
		 // Must follow setRenderer, because the render thread it configures exists only after that
		 // call.
		 this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	public CircleGraph(Context context, AttributeSet atrib)
	{
		 super(context,atrib);		 
		 this.setEGLContextClientVersion(2);	
		 
		 renderer = new CircleGraphRenderer();
		 this.setZOrderOnTop(true);
		 
		 this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		 this.getHolder().setFormat(PixelFormat.RGBA_8888);
		 setRenderer(renderer);	
		 this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	//add an entry to a collection of graphs, with percent indicating how much of the circle is covered, with an RGB or RGBA color and a width
	public void addEntry(float percent, float[] color, float width)
	{
		// The renderer silently drops entries whose percent is outside 0..1.
		renderer.setChart(percent, color, width);
	}

	//add an entry to a collection of graphs, with percent indicating how much of the circle is covered, and with an RGB or RGBA color
	public void addEntry(float percent, float[] color)
	{
		renderer.setChart(percent, color);
	}
	
	public void Clear()
	{
		renderer.clearChart();
	}
	
	public void Update()
	{
		// Under RENDERMODE_WHEN_DIRTY, added or cleared entries appear only after this call.
		super.requestRender();
	}
	
}
