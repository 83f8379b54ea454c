/*
 * Renders a scrolling background: it creates the projection and the textured SBSprite when the
 * surface is created, fits the sprite's UV extent to the screen aspect on resize, and advances its
 * UV offset with time on each frame.
 */
package drawing;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import util.ContentManager;

public class ScrollingBackgroundRenderer implements GLSurfaceView.Renderer {
	
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    Context mctx;
    
    public SBSprite sb;
    /**
     * sb exists only after onSurfaceCreated has run.
     */
    public void setTexture(int Texture) {this.sb.setTexture(Texture); }
    long Start=System.currentTimeMillis();
    long Duration=65000;
    
    ContentManager mgr;
    
    public ScrollingBackgroundRenderer(Context ctx) 
    {
    	mctx=ctx;
    	mgr = new ContentManager(ctx);
    }
    
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Near 2.1 and far 7 bracket the quad at z = 0, seen from the camera at z = 6.
        Matrix.orthoM(mProjectionMatrix, 0, -1f, 1, -1f, 1, 2.1f, 7f);
    	sb = new SBSprite();
    	sb.setTexture(mgr.loadAssetImg("bg.jpg",0));
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The longer screen side shows 75% of the texture and the shorter side is scaled by the
        // aspect ratio; for example, 1920x1080 gives setUvSize(0.421875, 0.75).
        float sc=0.75f;
        if (width>height)
        {
        	float rat=(float) height/width;
        	sb.setUvSize(sc*rat,sc*1);
        }
        else
        {
        	float rat=(float) width/height;
        	sb.setUvSize(sc*1,sc*rat);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 6, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
     // Calculate the projection and view transformation
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        // Start is set when the renderer is built. One offset unit takes 65000 ms, so 32500 ms
        // gives 0.5. On the frame that resets Start, off is slightly above 1.
        long Current=System.currentTimeMillis()-Start;
        // Restart the scroll cycle once the duration has passed
        if (Current>Duration)
        {
        	Start=System.currentTimeMillis();
        }
        
        float off = (float)Current/Duration;
        sb.offset[0]=off;
        sb.offset[1]=off;
        sb.Draw(mMVPMatrix);
    }
    
}
