package drawing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 */
public class ScrollingBackground extends GLSurfaceView {



     ScrollingBackgroundRenderer renderer;
     /**
      * Instantiates the view which may be declared inside of an XML layout.
      *
      * @param context the Context
      * @param attrs   the attributes of the XML tag that is inflating the view
      */
     public ScrollingBackground(Context context, AttributeSet attrs) {
         super(context, attrs);
         
         // Must come before setRenderer; version 2 matches the GLES20 calls in the renderer and
         // sprites.
         setEGLContextClientVersion(2);

         renderer= new ScrollingBackgroundRenderer(context);
         setRenderer(renderer);
     }

     
 }
